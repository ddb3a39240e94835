/*
 * Lists countries in a RecyclerView, each row showing a name, a category and a flag image from
 * local drawables. Tapping a row loads that country's posts from the local database and puts them
 * into a second, shared RecyclerView obtained from UBase, replacing its adapter each time. The
 * row's country id travels from onBindViewHolder to the click handler as the tag on the title
 * view.
 */
package renlavik.appready.mie.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import renlavik.appready.mie.R;
import renlavik.appready.mie.framework.core.UBase;
import renlavik.appready.mie.struct.Country;
import renlavik.appready.mie.struct.CountryPost;

public class RecyclerAdapterCountries extends RecyclerView.Adapter<RecyclerAdapterCountries.ViewHolder> {

    private ArrayList<Country> list;

    /**
     * Keeps the given list itself, so later changes to it show only after the adapter is notified.
     */
    public RecyclerAdapterCountries(ArrayList<Country> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = R.layout.adapter_countriesitem;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);

        // The listener is attached once per created view and reads the tag at click time, so it
        // follows whichever country the view is currently bound to.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                TextView txt_title = view.findViewById(R.id.txt_title);
                // The tag holds the id set in onBindViewHolder; the cast to int requires that id
                // to be stored as an Integer.
                int catId = (int)txt_title.getTag();
                RecyclerView rcv = UBase.getRv_country();
                rcv.setLayoutManager(new LinearLayoutManager(UBase.getContext()));
                ArrayList<CountryPost> countryPostItems = new ArrayList<CountryPost>();
                // The database helper is opened just for this query and closed right after it.
                UBase.getDbh().open();
                // The query is built from the id, so id 7 gives "Select * from posts where
                // cat_id=7"; each returned object is then cast to CountryPost.
                Object[] countryObject = UBase.getDbh().createObjectFromDatabase(CountryPost.class,"Select * from posts where cat_id="+catId);
                UBase.getDbh().close();
                for (Object item:
                     countryObject) {
                    countryPostItems.add((CountryPost) item);
                }
                RecyclerAdapterCountryPosts adapterItems = new RecyclerAdapterCountryPosts(countryPostItems);
                rcv.setAdapter(adapterItems);
            }
        });
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Country item = list.get(position);
        holder.txt_name.setText(item.name);
        holder.txt_name.setTag(item.id);
        holder.txt_enname.setText(item.category);
        // Flag drawables are named "f" plus the id, so id 12 looks up a drawable named f12;
        // getIdentifier returns 0 when no such drawable exists.
        int imageResource = UBase.getContext().getResources().getIdentifier("f" + item.id, "drawable", UBase.getContext().getPackageName());
        // The flag is decoded at a requested size of 100 by 100.
        holder.img_tab_item.setImageBitmap(UBase.decodeSampledBitmapFromResource(imageResource, 100, 100));

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the layout id gives every row the same single view type.
        return R.layout.adapter_countriesitem;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ViewGroup root;
        TextView txt_name;
        TextView txt_enname;
        ImageView img_tab_item;
        LinearLayout linearlayout_img;


        public ViewHolder(View view) {
            super(view);
            root = (ViewGroup) view;
            txt_name = view.findViewById(R.id.txt_title);
            txt_enname = view.findViewById(R.id.txt_entitle);
            img_tab_item = view.findViewById(R.id.imgTabItem);
            linearlayout_img = view.findViewById(R.id.linear_img_tab_item);
        }
    }


    /**
     * Loads a bitmap from the first URL argument off the main thread and sets it on the given
     * ImageView; any error is logged and the image is set to null.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", "" + e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }


}
