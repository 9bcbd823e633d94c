package com.prividex.wallet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one row per Country, with an icon chosen from getCoinName.
 */
public class RVAdapter extends RecyclerView.Adapter<RVAdapter.RViewHolder> {
    private List<Country> datas = new ArrayList<>();


    /**
     * The given list is used as is, replacing the default empty list. A null list shows no rows.
     */
    public RVAdapter(List<Country> datas) {
        this.datas = datas;
    }

    @NonNull
    @Override
    public RViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new RViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RViewHolder rViewHolder, int position) {
        // The icon depends on getCoinName, not the country, so it must be one of the codes in
        // getNationImg.
        rViewHolder.countryImg.setImageDrawable(rViewHolder.itemView.getContext().getDrawable(getNationImg(datas.get(position).getCoinName())));
        rViewHolder.coinName.setText(datas.get(position).getCoinName());
        rViewHolder.countryName.setText(datas.get(position).getName());
        rViewHolder.coinNum.setText(datas.get(position).getCoinNum());
    }

    @Override
    public int getItemCount() {
        // Guards against a null list passed to the constructor.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Maps a currency code to an icon resource. Unlisted codes return 0, and a null code throws in
     * the string switch.
     */
    private int getNationImg(String coinName) {
        int img = 0;
        switch (coinName) {
            case "USD":
                img = R.mipmap.usd;
                break;
            case "CNY":
                img = R.mipmap.rmb;
                break;
            case "GBP":
                img = R.mipmap.gbp;
                break;
            case "EUR":
                img = R.mipmap.eur;
                break;
            case "JPY":
                img = R.mipmap.jpy;
                break;
            case "HKD":
                img = R.mipmap.hkb;
                break;
            case "INR":
                img = R.mipmap.rupee;
                break;
            case "BRL":
                img = R.mipmap.brl;
                break;
            case "RUB":
                img = R.mipmap.ruble;
                break;
            case "MXN":
                img = R.mipmap.peso;
                break;
        }
        return img;
    }

    static class RViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.countryImg)
        ImageView countryImg;
        @BindView(R.id.coinName)
        TextView coinName;
        @BindView(R.id.countryName)
        TextView countryName;
        @BindView(R.id.coinNum)
        TextView coinNum;

        public RViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
