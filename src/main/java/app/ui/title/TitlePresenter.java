/*
 * Binds Title items into clickable, focusable title views for a Leanback list and keeps one
 * highlighted title across all of them. The presenter holds the selected Title and the holder
 * showing it; a click on a row or its text makes that item selected, moves the highlight from the
 * old holder to the new one and tells the listener. The first title to gain focus becomes the
 * selection when none exists yet. Binding re-applies the highlight from selectedTitle, so recycled
 * holders match the current choice.
 */
package app.ui.title;

import androidx.leanback.widget.Presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.callback.PlayMarker;
import app.ui.main.TitleSelectListener;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.Title;
import com.tencent.mars.xlog.Log;

public class TitlePresenter extends Presenter {

    /**
     * Compared with equals on each bind; null until a click or the first focus picks a title.
     */
    public Title selectedTitle;

    /**
     * The holder drawn highlighted; null when the selected title is not bound to any holder.
     */
    public TitleViewHolder selectedHolder;

    /**
     * Must also implement TitleSelectListener, because the click handlers cast it before calling
     * onTitleSelected.
     */
    public PlayMarker listener;

    public static class TitleViewHolder extends Presenter.ViewHolder {
        public TextView titleView;
        public View anchorView;

        public TitleViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            anchorView = view.findViewById(R.id.anchor);
        }

        /**
         * Sets the selected state of both views and switches the text size between 18 when
         * selected and 15 otherwise, in scaled pixels as setTextSize(float) uses.
         */
        public void setHighlight(boolean selected) {
            titleView.setSelected(selected);
            anchorView.setSelected(selected);
            if (selected) {
                titleView.setTextSize(18);
            } else {
                titleView.setTextSize(15);
            }
        }
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, final Object item) {
        // Items that are not Title are left unbound.
        if (!(item instanceof Title)) {
            return;
        }
        // The cast holds because onCreateViewHolder only creates TitleViewHolder.
        final TitleViewHolder holder = (TitleViewHolder) viewHolder;
        TextView tvTitle = holder.titleView;
        tvTitle.setText(((Title) item).name);
        // The highlight is re-applied on bind from the current selection, so a reused view
        // does not keep its previous selected flag.
        boolean isSelected = item.equals(selectedTitle);
        holder.setHighlight(isSelected);
        if (isSelected) {
            selectedHolder = holder;
        } else if (selectedHolder == holder) {
            selectedHolder = null;
        }
        // The row and its text view get the same handler, so a click on either selects the item.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                selectedTitle = (Title) item;
                if (listener != null) {
                    ((TitleSelectListener) listener).onTitleSelected(view, (Title) item);
                }
                // The old holder is cleared before the new one is set; when both are the same
                // holder it ends highlighted.
                if (selectedHolder != null) {
                    selectedHolder.setHighlight(false);
                }
                holder.setHighlight(true);
                selectedHolder = holder;
            }
        });
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                selectedTitle = (Title) item;
                if (listener != null) {
                    ((TitleSelectListener) listener).onTitleSelected(view, (Title) item);
                }
                if (selectedHolder != null) {
                    selectedHolder.setHighlight(false);
                }
                holder.setHighlight(true);
                selectedHolder = holder;
            }
        });

        holder.titleView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Only a focus gain with no selection picks a title; later focus changes leave
                    // the selection alone.
                    if (selectedTitle == null && hasFocus) {
                        selectedTitle = (Title) item;
                        selectedHolder = holder;
                        selectedHolder.setHighlight(true);
                        Log.e("TAG", "curr title: " + selectedTitle);
                    }
                    Log.e("TAG", "curr title: " + selectedTitle + " onFocusChange: " + hasFocus);
                    // With a listener set, focus is only logged, not reported to it.
                    if (listener != null) {
                        Title title = (Title) item;
                        Log.d("MainActivity", title.name + " has Focus: " + hasFocus);
                    }
                    // These re-apply each holder's own selected state, which restores the matching
                    // text size without changing which title is chosen.
                    if (selectedHolder != null) {
                        selectedHolder.setHighlight(selectedHolder.titleView.isSelected());
                    }
                    holder.setHighlight(holder.titleView.isSelected());
                }
            });
    }

    /**
     * Nothing is released here; the listeners set in bind stay until the holder is bound again.
     */
    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false so the list, not the inflater, adds the view to parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false);
        return new TitleViewHolder(view);
    }

}
