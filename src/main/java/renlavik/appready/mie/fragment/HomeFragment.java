/*
 * Lists posts of content type MobilePost from the web API, with search and refresh. onCreateView
 * inflates fragment_home, hooks the search submit and the refresh button to FillRecyclerHome, and
 * makes the first unfiltered request. FillRecyclerHome composes the URL, issues an uncached GET
 * via ModuleWebservice, deserializes the JSON into Posts with Gson, and swaps in a new
 * RecyclerAdapterPost.
 */
package renlavik.appready.mie.fragment;

import android.net.Uri;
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

import java.lang.reflect.Type;
import java.util.ArrayList;

import renlavik.appready.mie.R;
import renlavik.appready.mie.adapter.RecyclerAdapterPost;
import renlavik.appready.mie.framework.core.ModuleWebservice;
import renlavik.appready.mie.framework.core.UBase;
import renlavik.appready.mie.struct.Post;
import renlavik.appready.mie.struct.Posts;

import org.apache.http.NameValuePair;

public class HomeFragment extends Fragment {


    RecyclerAdapterPost adapterItems;
    /**
     * Set in onCreateView ahead of the first load; FillRecyclerHome uses it directly, so it needs
     * the view to exist first.
     */
    RecyclerView rcv;


    SearchView searchView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View res = inflater.inflate(R.layout.fragment_home, container, false);

        searchView = res.findViewById(R.id.searchvw);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The list is reloaded only when a query is submitted; false leaves SearchView's
                // default submit behaviour in place.
                FillRecyclerHome(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // No filtering as the user types.
                return false;
            }
        });

        rcv = res.findViewById(R.id.recycler_home);
        // Called once rcv is available, fetching every post by passing empty search text.
        FillRecyclerHome("");

        Button btnRefresh = res.findViewById(R.id.btn_refresh);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh drops any filter by requesting with empty text; the search box keeps its
                // text.
                FillRecyclerHome("");
            }
        });



        return res;
    }



    public void FillRecyclerHome(String searchText){


        // Fresh per request and final for capture by the listener, so each response replaces the
        // list instead of adding to it.
        final ArrayList<Post> arrayList = new ArrayList<Post>();

        rcv.setLayoutManager(new LinearLayoutManager(UBase.getContext()));

        String url;
        // Whitespace-only input counts as no search; other input is trimmed and encoded, so "news
        // today" is sent as "news%20today".
        if (searchText.trim().length() == 0 )
            url = UBase.getServer() + "/api/WebApi/GetMibilePostList?SearchedText=&contentType=MobilePost";
        else{
            searchText = Uri.encode(searchText.trim());
            url = UBase.getServer() + "/api/WebApi/GetMibilePostList?SearchedText="+searchText+"&contentType=MobilePost";
        }



        ModuleWebservice service = new ModuleWebservice();
        // Empty because all parameters are already in the URL.
        ArrayList<NameValuePair> input = new ArrayList<>();

        service.url(url)
                .inputArguments(input)
                .enableCache(false)
                .methodType("GET")
                .listener(new ModuleWebservice.Listener() {

                              @Override
                              public View onSuccess(String responseString) {


                                  try {
                                      Gson gson = new Gson();

                                      Type collectionType = new TypeToken<Posts>() {
                                      }.getType();
                                      // Gson yields null for an empty body, and a missing Posts
                                      // field stays null; the loop then throws and control goes to
                                      // the catch.
                                      Posts modelLists = gson.fromJson(responseString, collectionType);

                                      for (Post item:modelLists.Posts)
                                          arrayList.add(item);

                                      adapterItems = new RecyclerAdapterPost(arrayList);
                                      rcv.setAdapter(adapterItems);

                                  } catch (Exception e) {
                                      // Even on a parse error a new adapter is set over the
                                      // current list, so stale rows from before are cleared.
                                      e.printStackTrace();
                                      adapterItems = new RecyclerAdapterPost(arrayList);
                                      rcv.setAdapter(adapterItems);
                                  }

                                  return null;

                              }

                              @Override
                              public void onFail(int status) {
                                  // Failure is only logged, so the previously shown posts remain.
                                  Log.i("LOG", "Fail Request");
                              }
                          }

                ).read();
    }


}
