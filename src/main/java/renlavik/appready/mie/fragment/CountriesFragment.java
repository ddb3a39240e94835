package renlavik.appready.mie.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;

import renlavik.appready.mie.R;
import renlavik.appready.mie.adapter.RecyclerAdapterCountries;
import renlavik.appready.mie.framework.core.UBase;
import renlavik.appready.mie.struct.Country;

/**
 * Lists the countries from the local database. A tap on one lists its posts in the same list, and
 * the reload button brings the countries back.
 */
public class CountriesFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_countries, container, false);

        final RecyclerView rcv = view.findViewById(R.id.recycler_countries);
        // Stored in UBase so that the country adapter can show a country's posts in this list.
        UBase.setRv_country(rcv);
        rcv.setLayoutManager(new LinearLayoutManager(UBase.getContext()));

        ArrayList<Country> countryItems = new ArrayList<>();
        UBase.getDbh().open();
        Object[] countryObject = UBase.getDbh().createObjectFromDatabase(
                Country.class, "Select * from cats");
        UBase.getDbh().close();
        for (Object item : countryObject) {
            countryItems.add((Country) item);
        }
        final RecyclerAdapterCountries adapterItems = new RecyclerAdapterCountries(countryItems);
        rcv.setAdapter(adapterItems);

        Button btnReload = view.findViewById(R.id.btn_reload);
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rcv.setAdapter(adapterItems);
            }
        });

        return view;
    }
}
