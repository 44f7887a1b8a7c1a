/*
 * Shows each quote as its picture when it has an image, or as its text otherwise. Tapping a
 * picture row opens ImageListActivity at that quote's index among the image quotes. The adapter
 * reads the list it is given in place, so QuotesFragment's sort and numbering must be done before
 * binding.
 */
package com.bririro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bririro.ImageListActivity;
import com.bririro.Model.QuotesModel;
import com.bririro.R;

import java.util.List;

public class QuotesAdapter extends RecyclerView.Adapter<QuotesAdapter.ViewHolder> {

    private List<QuotesModel> itemList;
    private Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_qutoes_text;
        public ImageView iv_qutoes;

        public ViewHolder(View view) {
            super(view);
            // The view is looked up once per holder, not on every bind.
            tv_qutoes_text = (TextView) view.findViewById(R.id.tv_qutoes_text);
            iv_qutoes = (ImageView) view.findViewById(R.id.iv_qutoes);
        }
    }

    public QuotesAdapter(Context context, List<QuotesModel> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public QuotesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_quotes, parent, false);

        return new QuotesAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(QuotesAdapter.ViewHolder holder, int position) {

        // Any exception is only printed, leaving the row as far as it was bound.
        try {
            final QuotesModel quotesModel = itemList.get(position);
            // Both views get their visibility set in each branch because holders are recycled;
            // otherwise a row could keep the other branch's view shown.
            if (quotesModel.getImage() != null) {
                Glide
                        .with(context)
                        .load(quotesModel.getImage())
                        .thumbnail(0.5f)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.iv_qutoes);
                holder.tv_qutoes_text.setVisibility(View.GONE);
                holder.iv_qutoes.setVisibility(View.VISIBLE);
            } else {
                holder.tv_qutoes_text.setText(quotesModel.getQuote());
                holder.iv_qutoes.setVisibility(View.GONE);
                holder.tv_qutoes_text.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Text-only rows get a listener too, but it does nothing for them.
                    if (quotesModel.getImage() != null) {
                        Intent intent = new Intent(context, ImageListActivity.class);
                        // Position is the running index QuotesFragment.setAdapter assigns among
                        // image quotes. For image, text, image, the second picture sends 1,
                        // matching its index in Share.aryImageQuotes.
                        intent.putExtra("Position", quotesModel.getPosition());
                        intent.putExtra("photo", "Quotes Image");
                        context.startActivity(intent);

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return itemList != null ? itemList.size() : 0;
    }
}
