/*
 * Lists special posts from the server in a RecyclerView, loading the full list when the view is
 * created. The refresh button and search submissions reload it through FillRecyclerSpecial. Each
 * load builds a GET URL, parses the JSON reply into a Posts wrapper, and replaces the adapter with
 * a fresh one. The rcv field must be assigned before any load starts, because the method and its
 * callback use it.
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
import renlavik.appready.mie.adapter.RecyclerAdapterPost;
import renlavik.appready.mie.framework.core.ModuleWebservice;
import renlavik.appready.mie.framework.core.UBase;
import renlavik.appready.mie.struct.Post;
import renlavik.appready.mie.struct.Posts;

import org.apache.http.NameValuePair;

public class SpecialFragment extends Fragment {
    SearchView searchView;
    /**
     * These fields are shared by onCreateView and the asynchronous callback in
     * FillRecyclerSpecial.
     */
    RecyclerView rcv;
    RecyclerAdapterPost adapterItems;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        searchView = view.findViewById(R.id.searchvw);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting reloads the list filtered by the query.
                FillRecyclerSpecial(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        // This must come before the first FillRecyclerSpecial call, which uses rcv at once.
        rcv = view.findViewById(R.id.recycler_home);

        // An empty search text loads the unfiltered list.
        FillRecyclerSpecial("");

        Button btnRefresh = view.findViewById(R.id.btn_refresh);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FillRecyclerSpecial("");
            }
        });

        return view;
    }

    /**
     * Each call starts from a new empty list, so results never pile up across searches.
     */
    public void FillRecyclerSpecial(String searchText) {
        final ArrayList<Post> posts = new ArrayList<>();
        rcv.setLayoutManager(new LinearLayoutManager(UBase.getContext()));
        ModuleWebservice webservice = new ModuleWebservice();
        ArrayList<NameValuePair> pairs = new ArrayList<>();
        String url = "";
        // Blank or all-space text sends an empty SearchedText, so "   " loads the same list as "";
        // otherwise "  new offers " becomes "SearchedText=new%20offers".
        if (searchText.trim().length() == 0)
            url = UBase.getServer() + "/api/WebApi/GetMibilePostList?SearchedText=&contentType=MobileSpecialPost";
        else
            url = UBase.getServer() + "/api/WebApi/GetMibilePostList?SearchedText=" + searchText.trim().replace(" ", "%20") + "&contentType=MobileSpecialPost";
        webservice.url(url).inputArguments(pairs).enableCache(false).methodType("GET").
                listener(new ModuleWebservice.Listener() {
                    @Override
                    public View onSuccess(String data) {
                        try {
                            Gson gson = new Gson();
                            // The reply is a JSON object whose Posts array is read into the
                            // wrapper.
                            Posts result = gson.fromJson(data, new TypeToken<Posts>() {}.getType());
                            for (Post item : result.Posts)
                                posts.add(item);
                            adapterItems = new RecyclerAdapterPost(posts);
                            rcv.setAdapter(adapterItems);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // Any parse error still sets an adapter, so the screen shows the posts
                            // collected so far, possibly none.
                            adapterItems = new RecyclerAdapterPost(posts);
                            rcv.setAdapter(adapterItems);
                        }
                        return null;
                    }

                    @Override
                    public void onFail(int statusCode) {
                        // A failed request is only logged, and the current list stays on screen.
                        Log.i("LOG", "Fail Request");
                    }
                }).read();
    }
}
