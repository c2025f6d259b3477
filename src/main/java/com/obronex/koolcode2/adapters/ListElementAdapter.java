/*
 * Binds a list of ListElement items to rows of the element_listitem layout. Each row gets a
 * background and margin spacers chosen by its place in the list, and text styled by the element's
 * type. getView reads items straight from the list given to the constructor, the same list handed
 * to ArrayAdapter. Because a row view may be recycled, the background, margins and code field
 * visibility are set again on every call.
 */
package com.obronex.koolcode2.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obronex.koolcode2.R;
import com.obronex.koolcode2.interfaces.ListElement;
import com.obronex.koolcode2.models.ListElementType;

import java.util.ArrayList;

/**
 * E fixes the item type, so the list passed in can be any ListElement subtype.
 */
public class ListElementAdapter<E extends ListElement> extends ArrayAdapter<E> {
    private Context mContext;
    /**
     * The same list object the superclass holds, so positions passed to getView index into it
     * directly.
     */
    private ArrayList<E> mSearchResults;
    LayoutInflater mLayoutInflater = null;

    public ListElementAdapter(final Context context, final ArrayList<E> searchResults) {
        super(context, R.layout.element_listitem, searchResults);
        mContext = context;
        mSearchResults = searchResults;
        // Fetched once in the constructor and reused for every row that has to be inflated.
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View view, @NonNull ViewGroup parent) {

        // An entry may be null; the row still gets its background and margins, and only the text
        // binding below is skipped.
        ListElement listElement = mSearchResults.get(position);
         if (view == null) {
            // A new row is inflated only when the list view passes no recycled view to reuse.
            view = mLayoutInflater.inflate(R.layout.element_listitem, null);
        }

        View rootView = view.findViewById(R.id.element_listitem_content);
        View topMarginView = view.findViewById(R.id.element_listitem_topmargin);
        View bottomMarginView = view.findViewById(R.id.element_listitem_bottommargin);

         // The single-item case is tested first because one item is both first and last. With
         // three items, positions 0, 1 and 2 get the top, plain and bottom backgrounds; only the
         // top and bottom rows show their outer margin spacer.
         if (mSearchResults.size() == 1) {
            rootView.setBackgroundResource(R.drawable.listitem_background_single);
            topMarginView.setVisibility(View.VISIBLE);
            bottomMarginView.setVisibility(View.VISIBLE);
         } else if (position == mSearchResults.size() - 1) {
            rootView.setBackgroundResource(R.drawable.listitem_background_bottom);
            topMarginView.setVisibility(View.GONE);
            bottomMarginView.setVisibility(View.VISIBLE);
          } else if (position == 0) {
            rootView.setBackgroundResource(R.drawable.listitem_background_top);
            topMarginView.setVisibility(View.VISIBLE);
            bottomMarginView.setVisibility(View.GONE);
         } else {
            rootView.setBackgroundResource(R.drawable.listitem_background);
            topMarginView.setVisibility(View.GONE);
            bottomMarginView.setVisibility(View.GONE);
         }

        if (listElement != null) {
            TextView tvTitle = view.findViewById(R.id.element_listitem_title);
            tvTitle.setText(listElement.getContent());
            // Application titles are drawn at 18sp bold and Controller titles at 24sp bold; other
            // types get no size or typeface call here.
            if (listElement.getListElementType() == ListElementType.Application) {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tvTitle.setTypeface(null, Typeface.BOLD);
            } else if (listElement.getListElementType() == ListElementType.Controller){
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                tvTitle.setTypeface(null, Typeface.BOLD);
            }

            TextView tvCode = view.findViewById(R.id.element_listitem_code);
            // Controllers show no code, so the code field is hidden for them; other rows show it
            // again, as a recycled row may come from a controller.
            if (listElement.getListElementType() == ListElementType.Controller) {
                tvCode.setVisibility(View.GONE);
            }
            else {
                tvCode.setVisibility(View.VISIBLE);
                // The segment font is loaded from assets on each bind of a non-controller row.
                tvCode.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"fonts/segment.ttf"));
                tvCode.setText(listElement.getCode());
            }

            TextView tvId = view.findViewById(R.id.element_listitem_id);
            // Appending an empty string turns the id into text before it is set on the view.
            tvId.setText(listElement.getId() + "");

            TextView tvType = view.findViewById(R.id.element_listitem_type);
            // The type is shown by its string form.
            tvType.setText(listElement.getListElementType() + "");


        }
        return view;
    }
}
