/*
 * Presents a searchable list of posts of content type MobileLanguagePost from the web API.
 * onCreateView inflates the shared fragment_home layout, attaches the search submit and the
 * refresh button to FillRecyclerHome, and loads all posts once. FillRecyclerHome assembles the
 * URL, runs a GET through ModuleWebservice with caching disabled, turns the JSON reply into Posts
 * with Gson, and sets a new RecyclerAdapterPost on the list.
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

public class LanguageFragment extends Fragment {


    RecyclerAdapterPost adapterItems;
    /**
     * Must be assigned before FillRecyclerHome runs, since that method calls into it; onCreateView
     * sets it just before the first load.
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
                // A reload happens only on submit; returning false keeps SearchView's own submit
                // handling.
                FillRecyclerHome(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Text changes are ignored, so the list does not follow typing.
                return false;
            }
        });

        rcv = res.findViewById(R.id.recycler_home);
        // First load, made after rcv is assigned, with no search text.
        FillRecyclerHome("");

        Button btnRefresh = res.findViewById(R.id.btn_refresh);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh requests the unfiltered list again and does not clear the search box.
                FillRecyclerHome("");
            }
        });



        return res;
    }



    public void FillRecyclerHome(String searchText){


        // A new, final list for each request so the callback can fill it; results replace the
        // previous set rather than accumulate.
        final ArrayList<Post> arrayList = new ArrayList<Post>();

        rcv.setLayoutManager(new LinearLayoutManager(UBase.getContext()));

        String url;
        // Empty or blank text sends SearchedText with no value; otherwise the trimmed text is
        // percent-encoded, e.g. "a b" becomes "a%20b".
        if (searchText.trim().length() == 0 )
            url = UBase.getServer() + "/api/WebApi/GetMibilePostList?SearchedText=&contentType=MobileLanguagePost";
        else{
            searchText = Uri.encode(searchText.trim());
            url = UBase.getServer() + "/api/WebApi/GetMibilePostList?SearchedText="+searchText+"&contentType=MobileLanguagePost";
        }

        ModuleWebservice service = new ModuleWebservice();
        // Left empty, since both parameters are in the query string.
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
                                      // For an empty reply Gson returns null, and an absent Posts
                                      // field is null too; both throw in the loop and reach the
                                      // catch.
                                      Posts modelLists = gson.fromJson(responseString, collectionType);

                                      for (Post item:modelLists.Posts)
                                          arrayList.add(item);

                                      adapterItems = new RecyclerAdapterPost(arrayList);
                                      rcv.setAdapter(adapterItems);

                                  } catch (Exception e) {
                                      // The catch still attaches an adapter over the current list,
                                      // so older rows do not linger after a bad reply.
                                      e.printStackTrace();
                                      adapterItems = new RecyclerAdapterPost(arrayList);
                                      rcv.setAdapter(adapterItems);
                                  }

                                  return null;

                              }

                              @Override
                              public void onFail(int status) {
                                  // Only logged; whatever the last successful load showed stays
                                  // visible.
                                  Log.i("LOG", "Fail Request");
                              }
                          }

                ).read();
    }


}
