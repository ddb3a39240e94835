/*
 * Shows podcast categories read from the local "cats" table and lets the user search podcasts on
 * the server, with both lists drawing into the same RecyclerView. onCreateView stores that
 * RecyclerView in UBase, and the search listener reads it back from there, so a search can only
 * run after the view has been built. A submitted query swaps in a podcast adapter. The back button
 * puts back the category adapter that was built once when the view was created.
 */
package renlavik.appready.mie.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import renlavik.appready.mie.R;
import renlavik.appready.mie.adapter.RecyclerAdapterPodcast;
import renlavik.appready.mie.adapter.RecyclerAdapterPodcastCountries;
import renlavik.appready.mie.framework.core.ModuleWebservice;
import renlavik.appready.mie.framework.core.UBase;
import renlavik.appready.mie.struct.Country;
import renlavik.appready.mie.struct.Podcast;

import org.apache.http.NameValuePair;

public class PodCastsFragment extends Fragment {
    SearchView searchView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_podcastcountries, container, false);

        searchView=view.findViewById(R.id.searchVw);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The list is taken from UBase, where onCreateView registers it further down,
                // rather than from a local variable.
                final RecyclerView rcv= UBase.getRv_podcastcountry();

                // This is final so the callback can fill it; if parsing fails partway, the items
                // already added are still shown.
                final ArrayList<Podcast> podcasts=new ArrayList<>();
                rcv.setLayoutManager(new LinearLayoutManager(UBase.getContext()));
                ModuleWebservice webservice=new ModuleWebservice();
                ArrayList<NameValuePair> pairs=new ArrayList<>();
                // Only spaces are escaped and other characters go in as typed, so " jazz night "
                // becomes "searchedText=jazz%20night&start=0&end=200".
                String url=UBase.getServer() + "/api/WebApi/GetPodCast?searchedText="+query.trim().replace(" ","%20")+"&start=0&end=200";
                webservice.url(url).inputArguments(pairs).enableCache(false).methodType("GET").
                        listener(new ModuleWebservice.Listener() {
                            @Override
                            public View onSuccess(String data) {
                                try {
                                    Gson gson=new Gson();
                                    // The response is expected to be a bare JSON array of Podcast
                                    // objects.
                                    ArrayList<Podcast> result=gson.fromJson(data, new TypeToken<ArrayList<Podcast>>(){}.getType());
                                    // The contains check is case-sensitive, so "video/mp4" passes
                                    // and "Video/mp4" does not; an item with a null FileType
                                    // throws, and the catch below shows what was gathered so far.
                                    for (Podcast item: result){
                                        // only audio and video files are listed
                                        if (item.FileType.contains("video") || item.FileType.contains("audio"))
                                            podcasts.add(item);
                                    }
                                    RecyclerAdapterPodcast adapterItems=new RecyclerAdapterPodcast(podcasts);
                                    rcv.setAdapter(adapterItems);
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                    // The adapter is set even on failure, so the previous list is
                                    // replaced, possibly by an empty one.
                                    RecyclerAdapterPodcast adapterItems=new RecyclerAdapterPodcast(podcasts);
                                    rcv.setAdapter(adapterItems);
                                }
                                return null;
                            }

                            @Override
                            public void onFail(int statusCode) {
                                // On failure the list is left as it was and the user gets no
                                // message.
                                Log.i("LOG", "Fail Request");
                            }
                        }).read();

                // Returning false lets the SearchView carry out its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        final RecyclerView rcv=view.findViewById(R.id.recycler_podcastcountries);
        // The list is shared through UBase so the search listener above can reach it.
        UBase.setRv_podcastcountry(rcv);
        rcv.setLayoutManager(new LinearLayoutManager(UBase.getContext()));

        ArrayList<Country> countryItems=new ArrayList<>();
        // The database has to be opened before the query and closed right after it.
        UBase.getDbh().open();
        Object[] countryObject = UBase.getDbh().createObjectFromDatabase(
                Country.class, "Select * from cats");
        UBase.getDbh().close();
        // Each returned object was built as a Country and is cast back to one here.
        for (Object item:countryObject)
        {
            countryItems.add((Country) item);
        }
        // This is final so the back button can reattach the same adapter without reading the
        // database again.
        final RecyclerAdapterPodcastCountries adapterItems=new RecyclerAdapterPodcastCountries(countryItems);
        rcv.setAdapter(adapterItems);

        Button btnBackPodcast=view.findViewById(R.id.btn_back_podcast);
        btnBackPodcast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rcv.setAdapter(adapterItems);
            }
        });

        return view;
    }
}
