/*
 * Builds the pages of a ticket ViewPager, one page per Ticket in the list. instantiateItem
 * inflates a ticket layout, fills it from the Ticket at that position through initializeControls,
 * attaches it to the container and returns the view itself as the page key. isViewFromObject
 * matches pages by that identity, and destroyItem detaches them again. Each page's add button puts
 * its ticket into the shared ShoppingCart. Benefits are joined into a dash-prefixed list, one per
 * line, and the entries named in the highlighted positions are colored.
 */
package io.belladex.beerinba.tickets;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.belladex.beerinba.R;
import io.belladex.beerinba.model.ShoppingCart;
import io.belladex.beerinba.model.Ticket;
import io.belladex.beerinba.util.CurrenciesUtil;

import java.util.ArrayList;
import java.util.List;

public class TicketsViewPagerAdapter extends PagerAdapter {

    /**
     * Stored by reference, not copied, so getCount and the click handlers see the list as it is
     * when they run.
     */
    private List<Ticket> dataList;
    /**
     * Used only to resolve the highlight color in getPromotionText.
     */
    private Activity ctx;
    private ShoppingCart shoppingCart;

    public TicketsViewPagerAdapter(final Activity activity, List<Ticket> dataList, final ShoppingCart shoppingCart) {
        ctx = activity;
        this.dataList = dataList;
        this.shoppingCart = shoppingCart;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int pos) {
        LayoutInflater inflater = LayoutInflater.from(collection.getContext());

        // The container is passed for layout params only and the view is not attached here;
        // addView below attaches it at child index 0.
        View v = inflater.inflate(R.layout.trial_ticket, collection, false);
        initializeControls(v, pos);
        collection.addView(v, 0);
        return v;
    }

    private void initializeControls(View v, final int pos) {
        final Ticket data = dataList.get(pos);
        int color = data.getColor();
        String amount = CurrenciesUtil.getFormattedAmount(data.getAmount());

        View addTicketButton = v.findViewById(R.id.addTicketButton);
        ImageView payButtonBackground = (ImageView) v.findViewById(R.id.payButtonBackground);
        TextView ticketPromotionLongTextView = (TextView) v.findViewById(R.id.ticketPromotionsLong);
        TextView ticketTitle = (TextView) v.findViewById(R.id.ticketTitle);
        TextView ticketPrice = (TextView) v.findViewById(R.id.ticketPrice);
        ImageView unfoldedTicketTop = (ImageView) v.findViewById(R.id.unfoldedTicketTop);

        addTicketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the list again at click time rather than using the Ticket captured above.
                shoppingCart.addTicket(dataList.get(pos));
            }
        });

        ticketTitle.setText(data.getName());
        ticketPrice.setText(amount);
        // MULTIPLY tints the image with the ticket's color.
        unfoldedTicketTop.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        // The SPANNABLE buffer type keeps the color spans built by getPromotionText.
        ticketPromotionLongTextView.setText(getPromotionText(data.getBenefits(), data.getHighlightedPositions()), TextView.BufferType.SPANNABLE);
        payButtonBackground.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Example: promotions ["A", "B"] and highlighted ["2"] give "- A\n- B", and "\n- B" is colored
     * over indexes 3 to 7. A null or empty promotions list gives an empty Spannable.
     */
    private Spannable getPromotionText(List<String> promotions, List<String> highlighted) {
        List<String> textsToHighlight = new ArrayList<>();
        StringBuilder promotionsTextB = new StringBuilder();

        if (promotions != null && !promotions.isEmpty()) {
            for (int i = 1; i <= promotions.size(); i++) {
                String promotion = promotions.get(i - 1);
                String promotionText;

                if (i == 1) {
                    promotionText = "- " + promotion;
                } else {
                    promotionText = "\n- " + promotion;
                }

                // Highlighted positions are 1-based numbers held as strings, compared with the
                // loop counter i.
                if (highlighted != null && highlighted.contains(String.valueOf(i))) {
                    textsToHighlight.add(promotionText);
                }

                promotionsTextB.append(promotionText);
            }
        }

        String promotionsText = promotionsTextB.toString();

        Spannable wordToSpan = new SpannableString(promotionsText);

        for (String textToHighlight : textsToHighlight) {
            // The span includes the entry's leading newline, and indexOf places it at the first
            // occurrence of that text in the joined string.
            wordToSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.beer_font_color)), promotionsText.indexOf(textToHighlight), promotionsText.indexOf(textToHighlight) + textToHighlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return wordToSpan;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return (dataList != null) ? dataList.size() : 0;
    }

    public Object getItem(int pos) {
        // Returns the position boxed as an Integer, not the Ticket.
        return pos;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view returned by instantiateItem, so identity comparison is enough.
        return view == object;
    }
}
