package com.mivorio.dev698072.app764804;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the detail screen: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment
{
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private View captionPanel;

    /**
     * The interstitial helper is not needed to show a page.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, AdHelper adHelper)
    {
        // Everything the page needs goes in the arguments, so a fragment the system rebuilds with
        // its no-argument constructor shows the same page.
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);

        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bundle args = getArguments();
        // Not attached here; the pager adds the returned view itself.
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);

        ImageView photo = view.findViewById(R.id.photo);
        String assetPath = args.getString(ARG_ASSET_PATH);
        // Tagged with its path like the index's thumbnails, so the request fills it when it loads.
        // A new loader has nothing cached, so the photo always arrives through the request.
        photo.setTag(assetPath);
        ImageLoader.create(getActivity()).load(assetPath, new ImageLoadRequest(photo, assetPath));
        // The activity's context menu offers the actions for the photo on screen.
        registerForContextMenu(photo);

        ((TextView)view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView)view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        // Stays null until the view is made. Until then setCaptionsVisible changes only the
        // arguments.
        captionPanel = view.findViewById(R.id.caption_panel);
        // No fade, so a page that is made or remade shows its state at once.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

        return view;
    }

    /**
     * Shows or hides the title and caption. The state is kept in the arguments, so a page whose
     * view is not made yet, or is made again, shows it too.
     */
    public void setCaptionsVisible(boolean visible, boolean animate)
    {
        // Written first, even when there is no view, so onCreateView picks up the state.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captionPanel != null)
        {
            // INVISIBLE rather than GONE: a hidden panel still draws while its fade-out runs.
            captionPanel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            if (animate)
            {
                AlphaAnimation fade = visible ? new AlphaAnimation(0.0F, 1.0F) : new AlphaAnimation(1.0F, 0.0F);
                // The platform's short animation duration.
                fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                // The fade starts from a task posted to the panel, not during this call.
                captionPanel.post(new AnimationStarter(captionPanel, fade));
            }
        }
    }
}
