// Stand-in for the com.franmontiel.fullscreendialog library (not served here): a full-screen dialog showing a
// title above a content fragment made from its class and arguments, all kept in the fragment's arguments.
package com.franmontiel.fullscreendialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public class FullScreenDialogFragment extends DialogFragment implements FullScreenDialogController {

    static final String TITLE = "title";
    static final String CONTENT_CLASS = "contentClass";
    static final String CONTENT_ARGUMENTS = "contentArguments";
    static final String CONTENT_TAG = "FullScreenDialogContent";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not floating, so the dialog window fills the screen.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        // Only a plain title text is built here, with no toolbar and no confirm or discard button,
        // so onConfirmClick and onDiscardClick are never called in this stub, unlike the library,
        // whose toolbar buttons call them.
        TextView title = new TextView(context);
        title.setText(getArguments().getString(TITLE));
        title.setTextSize(20);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout content = new FrameLayout(context);
        // A fixed id, so the child fragment finds its container again after a restore.
        content.setId(android.R.id.custom);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Fragment content = getChildFragmentManager().findFragmentByTag(CONTENT_TAG);
        if (content == null) {
            content = getChildFragmentManager().getFragmentFactory().instantiate(
                    requireContext().getClassLoader(), getArguments().getString(CONTENT_CLASS));
            content.setArguments(getArguments().getBundle(CONTENT_ARGUMENTS));
            getChildFragmentManager().beginTransaction().add(android.R.id.custom, content, CONTENT_TAG).commit();
        }
        if (content instanceof FullScreenDialogContent) {
            ((FullScreenDialogContent) content).onDialogCreated(this);
        }
    }

    public static class Builder {
        Context context;
        Bundle args = new Bundle();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            args.putString(TITLE, title);
            return this;
        }

        public Builder setContent(Class<? extends Fragment> contentClass, Bundle contentArguments) {
            args.putString(CONTENT_CLASS, contentClass.getName());
            args.putBundle(CONTENT_ARGUMENTS, contentArguments);
            return this;
        }

        public FullScreenDialogFragment build() {
            FullScreenDialogFragment dialog = new FullScreenDialogFragment();
            dialog.setArguments(args);
            return dialog;
        }
    }
}
