/*
 * Shows SongForm rows from the data list kept by BaseRecyclerAdapter. createItemViewHolder
 * inflates item_song_form_h into a SongFormHolder, and bindItemViewHolder hands data.get(position)
 * to that holder's bind. bind loads the cover through Glide with a cross-fade, sets the name and
 * intro, and wires two taps: the row opens SongListFragment and the action button opens a
 * SongFormActionPopup for the form.
 */
package com.obvolia.haikuotiankong.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.fragemnt.SongListFragment;
import com.obvolia.haikuotiankong.popup.SongFormActionPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

public class SongFormRecyclerAdapter extends BaseRecyclerAdapter<SongForm>{


    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching keeps the XML layout params and leaves
        // adding the view to RecyclerView.
        View v=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_form_h,parent,false);
        return new SongFormHolder(v);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof SongFormHolder){
            ((SongFormHolder) holder).bind(data.get(position));
        }
    }

    public class SongFormHolder extends RecyclerView.ViewHolder{
        public ImageView cover;
        public TextView title;
        public TextView intro;
        public FrameLayout actionButton;
        /**
         * View lookups run once per holder, so bind only sets content and listeners.
         */
        public SongFormHolder(@NonNull View itemView) {
            super(itemView);
            cover=itemView.findViewById(R.id.cover);
            title=itemView.findViewById(R.id.name);
            intro=itemView.findViewById(R.id.intro);
            actionButton=itemView.findViewById(R.id.action);
        }

        public void bind(SongForm form){
            RequestBuilder<Drawable> request = Glide.with(itemView).load(form.imagePath);
            request.transition(DrawableTransitionOptions.withCrossFade());
            request.into(cover);

            title.setText(form.name);
            intro.setText(form.intro);


            actionButton.setOnClickListener(v->{

            });
            itemView.setOnClickListener(view->{
                SongListFragment.startWithSongForm(itemView.getContext(),form);
            });

            // This later assignment is the action button's listener after bind returns, and it
            // opens the popup for the bound form.
            actionButton.setOnClickListener(v->{
                BasePopupView mPopupView = new XPopup.Builder(v.getContext())
                        .asCustom(new SongFormActionPopup(v.getContext(),form));
                mPopupView.show();
            });
        }

    }

}
