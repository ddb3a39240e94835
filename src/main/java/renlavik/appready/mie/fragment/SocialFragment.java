/*
 * Opens the owner's social-media pages from a row of buttons. Each handler starts WebViewActivity
 * from the activity that UBase reports as current. Five buttons pass a page address under the
 * "url" extra. The Twitter button instead passes a small HTML page under the "content" extra,
 * which loads the Twitter widgets script to render an embedded timeline.
 */
package renlavik.appready.mie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import renlavik.appready.mie.R;
import renlavik.appready.mie.activity.WebViewActivity;
import renlavik.appready.mie.framework.core.UBase;

public class SocialFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_social, container, false);

        // The same pattern repeats for every button: look up the view, then attach a listener that
        // builds its own intent.
        Button btnYoutube=view.findViewById(R.id.btn_youtube);
        btnYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent's context and the startActivity call both use UBase's current
                // activity rather than the fragment's host.
                Intent intent=new Intent(UBase.getCurrentActivity(), WebViewActivity.class);
                // WebViewActivity reads the address to open from the "url" key.
                intent.putExtra("url","https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID");
                UBase.getCurrentActivity().startActivity(intent);
            }
        });

        Button btnInstagram=view.findViewById(R.id.btn_instagram);
        btnInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(UBase.getCurrentActivity(), WebViewActivity.class);
                intent.putExtra("url","http://www.instagram.com/example.user");
                UBase.getCurrentActivity().startActivity(intent);
            }
        });

        Button btnGooglePlus=view.findViewById(R.id.btn_googleplus);
        btnGooglePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(UBase.getCurrentActivity(), WebViewActivity.class);
                intent.putExtra("url","https://plus.google.com/+ExampleUser");
                UBase.getCurrentActivity().startActivity(intent);
            }
        });

        Button btnFacebook=view.findViewById(R.id.btn_facebook);
        btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(UBase.getCurrentActivity(), WebViewActivity.class);
                intent.putExtra("url","https://www.facebook.com/example.page/");
                UBase.getCurrentActivity().startActivity(intent);
            }
        });

        Button btnLinkedIn=view.findViewById(R.id.btn_linkedin);
        btnLinkedIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(UBase.getCurrentActivity(), WebViewActivity.class);
                intent.putExtra("url","https://www.linkedin.com/in/example-user/");
                UBase.getCurrentActivity().startActivity(intent);
            }
        });

        Button btnTwitter=view.findViewById(R.id.btn_twitter);
        btnTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(UBase.getCurrentActivity(), WebViewActivity.class);
                // The Twitter button passes markup under "content" instead of an address; the
                // anchor with class twitter-timeline is turned into a timeline by the async
                // widgets.js script.
                intent.putExtra("content", "<html><head></head><body><a class=\"twitter-timeline\" href=\"https://twitter.com/exampleuser?ref_src=twsrc%5Etfw\"></a> <script async src=\"https://platform.twitter.com/widgets.js\" charset=\"utf-8\"></script></body></html>");
                UBase.getCurrentActivity().startActivity(intent);
            }
        });

        return view;
    }
}
