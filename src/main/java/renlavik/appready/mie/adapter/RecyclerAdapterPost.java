/*
 * Binds a list of Post items to RecyclerView rows, each with an optional title, an optional
 * description and an image chosen by the post's file type. onBindViewHolder stores the post's file
 * URL and file type as tags on the title and description views. The click listener set once in
 * onCreateViewHolder reads those tags back, so a recycled row opens whichever post it currently
 * shows. Tapping a video or audio row starts DownloadAndPlayMediaActivity with the full server
 * URL, and taps on other rows do nothing.
 */
package renlavik.appready.mie.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import renlavik.appready.mie.R;
import renlavik.appready.mie.activity.DownloadAndPlayMediaActivity;
import renlavik.appready.mie.framework.core.UBase;
import renlavik.appready.mie.struct.Post;

public class RecyclerAdapterPost extends RecyclerView.Adapter<RecyclerAdapterPost.ViewHolder> {

    /**
     * The caller's list itself is kept, not a copy; getItemCount and onBindViewHolder read it on
     * each pass.
     */
    private ArrayList<Post> list;


    public RecyclerAdapterPost(ArrayList<Post> list) {
        this.list = list;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerAdapterPost.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_post, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached once per inflated row, so per-row data must come from
                // the tags set in onBindViewHolder rather than from a position captured here.
                TextView txt_description = view.findViewById(R.id.txt_description);
                Object tag_type = txt_description.getTag();
                String file_type = tag_type.toString();
                // A substring match, so types such as "video/mp4" or "audio/mpeg" qualify; a title
                // tag of "/files/a.mp4" then becomes server + "/files/a.mp4" in the "fileurl"
                // extra.
                if (file_type.contains("video") || file_type.contains("audio") ){
                    TextView txt_title = view.findViewById(R.id.txt_title);
                    Object tag = txt_title.getTag();
                    String fileUrl = tag.toString();
                    Intent intent = new Intent(UBase.getCurrentActivity(), DownloadAndPlayMediaActivity.class);
                    intent.putExtra("fileurl", UBase.getServer() + fileUrl);
                    UBase.getCurrentActivity().startActivity(intent);
                }
            }
        });
        RecyclerAdapterPost.ViewHolder viewHolder = new RecyclerAdapterPost.ViewHolder(view);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerAdapterPost.ViewHolder holder, int position) {

        Post post = list.get(position);


        // Visibility is reset before each check because holders are recycled; a row whose previous
        // post had no title would otherwise stay hidden. A title of only spaces trims to length 0
        // and is hidden.
        holder.txt_title.setVisibility(View.VISIBLE);
        if (post.Title != null && post.Title.trim().length() != 0)
            holder.txt_title.setText(post.Title);
        else holder.txt_title.setVisibility(View.GONE);
        holder.txt_title.setTag(post.FileUrl);


        // The type tag is set before the description check so the click listener can still read it
        // when the description view is GONE.
        holder.txt_description.setTag(post.FileType);
        holder.txt_description.setVisibility(View.VISIBLE);
        if (post.Description != null && post.Description.trim().length() != 0)
            holder.txt_description.setText(post.Description);
        else holder.txt_description.setVisibility(View.GONE);


        // Reset for the same recycling reason; only the last branch, with an empty FileUrl, hides
        // the image container again.
        holder.linearlayout_img.setVisibility(View.VISIBLE);
        if (post.FileType.contains("video")){
            // videos have a thumbnail stored next to them with a ".jpg" suffix
            Ion.with(UBase.getContext())
                    .load(UBase.getServer()+post.FileUrl+".jpg")
                    .withBitmap()
                    .resize(300, 300)
                    .intoImageView(holder.img_tab_item);


        }
        else if (post.FileType.contains("audio")){
            // Audio posts get a bundled drawable decoded at a 100 by 100 target size instead of a
            // network image.
            Bitmap bitmap_sound = UBase.decodeSampledBitmapFromResource(R.drawable.sound, 100, 100);
            holder.img_tab_item.setImageBitmap(bitmap_sound);
        }
        else {
            // Any other type loads the file itself as the picture, resized to 300 by 300; a null
            // or empty FileUrl hides the whole image area.
            if (post.FileUrl != null && post.FileUrl.length()>0)
                Ion.with(UBase.getContext())
                        .load(UBase.getServer()+post.FileUrl)
                        .withBitmap()
                        .resize(300, 300)
                        .intoImageView(holder.img_tab_item);
            else holder.linearlayout_img.setVisibility(View.GONE);

        }

    }


    @Override
    public int getItemViewType(int position) {
        // Returning the layout id gives every row the same view type, so all holders share one
        // pool and one layout.
        return R.layout.adapter_post;
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return list.size();
    }



    /*
    ---------------------------------------------------------------------------------------------------------
    View Holder
    ---------------------------------------------------------------------------------------------------------
    */

     class ViewHolder extends RecyclerView.ViewHolder {
        ViewGroup root;
        TextView txt_title;
        TextView txt_description;
        ImageView img_tab_item ;
        LinearLayout linearlayout_img;

        /**
         * Looks up the row's child views once so that binding does not repeat findViewById; the
         * cast assumes the root of adapter_post is a ViewGroup.
         */
        public ViewHolder(View view) {

            super(view);
            root = (ViewGroup) view;

            txt_title = view.findViewById(R.id.txt_title);
            txt_description = view.findViewById(R.id.txt_description);
            img_tab_item = view.findViewById(R.id.imgTabItem);
            linearlayout_img = view.findViewById(R.id.linear_img_tab_item);


        }
    }


    /**
     * Fetches a bitmap from a URL on a background thread and sets it on the given ImageView on the
     * UI thread.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            // A bad URL, network error or undecodable data is logged and leaves bitmap null, so
            // onPostExecute then clears the image.
            try {
                InputStream in = new java.net.URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", "" + e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }




}
