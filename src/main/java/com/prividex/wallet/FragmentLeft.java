package com.prividex.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Left tab: each currency of R.array.currencies with how much of it 1 USD buys.
 */
public class FragmentLeft extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<Country> datas = new ArrayList<>();
        // Each item is "code|country|how much of it 1 USD buys".
        for (String item : getResources().getStringArray(R.array.currencies)) {
            String[] fields = item.split("\\|");
            datas.add(new Country(fields[1], fields[0], amount(Double.parseDouble(fields[2]))));
        }
        recyclerView.setAdapter(new RVAdapter(datas));
        return recyclerView;
    }

    /**
     * The amount shown for a currency of which 1 USD buys perUsd.
     */
    String amount(double perUsd) {
        return String.format(Locale.US, "%.2f", perUsd);
    }
}
