package at.testcenter.settingsdebugger.ui.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.testcenter.settingsdebugger.lite.R;

/**
 * Shows one help page made of a text resource and an image resource. newInstance stores both ids
 * in fields. onSaveInstanceState writes them to the bundle under "textId" and "viewId", and
 * onCreateView reads them back when a recreated fragment has null fields. If either id can't be
 * recovered, the inflated layout is returned without text or image.
 */
public class HelpFragment extends Fragment {

    /**
     * Null means the id is not set yet, as in a fragment the system recreated through the empty
     * constructor.
     */
    private Integer imageId = null, textId = null;

    public HelpFragment() {

    }

    public static HelpFragment newInstance(int imageId, int textId) {

        HelpFragment myFragment = new HelpFragment();
        myFragment.imageId = imageId;
        myFragment.textId = textId;
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.help_fragment, container, false);

        if (textId == null) {
            // recreate
            textId = savedInstanceState.getInt("textId", Integer.MIN_VALUE);

            if (textId == Integer.MIN_VALUE) {
                return view;
            }
        }

        if (imageId == null) {
            // recreate
            imageId = savedInstanceState.getInt("viewId", Integer.MIN_VALUE);

            if (imageId == Integer.MIN_VALUE) {
                return view;
            }
        }

        // Both ids are known from here on, either from newInstance or from the saved state.
        TextView textView = (TextView) view.findViewById(R.id.help_fragment_txt);
        textView.setText(textId);

        ImageView imageView = (ImageView) view.findViewById(R.id.help_fragment_img);
        imageView.setImageResource(imageId);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Ids that were never set are not written, so a later restore sees them as absent and
        // shows the bare layout.
        if (textId != null) {
            savedInstanceState.putInt("textId", textId);
        }
        if (imageId != null) {
            savedInstanceState.putInt("viewId", imageId);
        }
    }
}
