/*
 * Lists countries in the same way as the plain country adapter, but a tap searches the remote
 * podcast API instead of the local database. Two GET searches run one after the other, first with
 * the row's name and then with its category text, and both append their video and audio results to
 * one list. The result is shown by putting a new RecyclerAdapterPodcast into the shared podcast
 * RecyclerView from UBase, which replaces whatever it showed before.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import renlavik.appready.mie.R;
import renlavik.appready.mie.framework.core.ModuleWebservice;
import renlavik.appready.mie.framework.core.UBase;
import renlavik.appready.mie.struct.Country;
import renlavik.appready.mie.struct.Podcast;

import org.apache.http.NameValuePair;

public class RecyclerAdapterPodcastCountries extends RecyclerView.Adapter<RecyclerAdapterPodcastCountries.ViewHolder> {

    private ArrayList<Country> list;

    public RecyclerAdapterPodcastCountries(ArrayList<Country> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = R.layout.adapter_countriesitem;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // Name and category are read from the row's text views at click time, so they
                // match the country the view currently shows.
                TextView txt_title = view.findViewById(R.id.txt_title);
                final String name = txt_title.getText().toString();
                TextView txt_entitle = view.findViewById(R.id.txt_entitle);
                final String enname = txt_entitle.getText().toString();

                final RecyclerView rcv = UBase.getRv_podcastcountry();
                // One list is shared by both callbacks, and the second search appends to what the
                // first kept.
                final ArrayList<Podcast> podcasts = new ArrayList<>();
                rcv.setLayoutManager(new LinearLayoutManager(UBase.getContext()));
                ModuleWebservice webservice = new ModuleWebservice();
                // Empty argument list, reused by both requests; the search terms travel in the
                // query string instead.
                final ArrayList<NameValuePair> pairs = new ArrayList<>();
                // Spaces are encoded by hand and the range is fixed, so the name "New Zealand"
                // requests searchedText=New%20Zealand&start=0&end=200.
                String url = UBase.getServer() + "/api/WebApi/GetPodCast?searchedText=" + name.replace(" ", "%20") + "&start=0&end=200";
                // Caching is off and the method is GET; read sends the request, and the listener
                // gets either the body or a response code.
                webservice
                        .url(url)
                        .inputArguments(pairs)
                        .enableCache(false)
                        .methodType("GET")
                        .listener(new ModuleWebservice.Listener() {
                            @Override
                            public View onSuccess(String result) {
                                try {
                                    // Parse the JSON into Podcast items and keep the video and audio ones
                                    Gson gson = new Gson();
                                    ArrayList<Podcast> postItems = gson.fromJson(result, new TypeToken<ArrayList<Podcast>>(){}.getType());
                                    for (Podcast item :
                                            postItems) {
                                        // FileType is matched as a substring, so a value such as
                                        // "video/mp4" or "audio/mpeg" is kept and
                                        // "application/pdf" is dropped.
                                        if(item.FileType.contains("video") || item.FileType.contains("audio"))
                                            podcasts.add(item);
                                    }
                                    // The second search starts only inside the first one's success
                                    // handler, so the two never overlap and the name results
                                    // always come first in the list.
                                    String url = UBase.getServer() + "/api/WebApi/GetPodCast?searchedText=" + enname.replace(" ", "%20") + "&start=0&end=200";
                                    ModuleWebservice webservice = new ModuleWebservice();
                                    webservice
                                            .url(url)
                                            .inputArguments(pairs)
                                            .enableCache(false)
                                            .methodType("GET")
                                            .listener(new ModuleWebservice.Listener() {
                                                @Override
                                                public View onSuccess(String result) {
                                                    try {
                                                        // Parse the JSON into Podcast items and keep the video and audio ones
                                                        Gson gson = new Gson();
                                                        ArrayList<Podcast> postItems = gson.fromJson(result, new TypeToken<ArrayList<Podcast>>() {
                                                        }.getType());
                                                        for (Podcast item :
                                                                postItems) {
                                                            if (item.FileType.contains("video") || item.FileType.contains("audio"))
                                                                podcasts.add(item);
                                                        }
                                                        // With both searches done, the list, name results
                                                        // followed by category results, becomes the new
                                                        // adapter.
                                                        RecyclerAdapterPodcast adapterItems = new RecyclerAdapterPodcast(podcasts);
                                                        rcv.setAdapter(adapterItems);
                                                    } catch (Exception e) {
                                                        // If parsing or filtering the second response fails,
                                                        // whatever was collected up to then is still shown.
                                                        e.printStackTrace();
                                                        RecyclerAdapterPodcast adapterItems = new RecyclerAdapterPodcast(podcasts);
                                                        rcv.setAdapter(adapterItems);
                                                    }
                                                    return null;
                                                }

                                                @Override
                                                public void onFail(int resCode) {
                                                    // If the second request fails, the first search's
                                                    // results are shown alone.
                                                    Log.i("LOG", "Fail Request");
                                                    RecyclerAdapterPodcast adapterItems = new RecyclerAdapterPodcast(podcasts);
                                                    rcv.setAdapter(adapterItems);
                                                }
                                            }).read()
                                            ;
                                } catch (Exception e) {
                                    // A failure while handling the first response, before the
                                    // second request starts, shows the items gathered so far,
                                    // possibly none.
                                    e.printStackTrace();
                                    RecyclerAdapterPodcast adapterItems = new RecyclerAdapterPodcast(podcasts);
                                    rcv.setAdapter(adapterItems);
                                }
                                return null;
                            }

                            @Override
                            public void onFail(int resCode) {
                                // When the first request fails only a log line is written; the
                                // podcast list keeps its previous adapter and no second search is
                                // made.
                                Log.i("LOG", "Fail Request");
                            }
                        }).read()
                        ;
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
        // The category text shown here is what a tap later sends as the second search term.
        holder.txt_enname.setText(item.category);
        // Flag drawables are named "f" plus the id, e.g. a drawable named f3 for id 3;
        // getIdentifier gives 0 if none exists.
        int imageResource = UBase.getContext().getResources().getIdentifier("f" + item.id, "drawable", UBase.getContext().getPackageName());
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
