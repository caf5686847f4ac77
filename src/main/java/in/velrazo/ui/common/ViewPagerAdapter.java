/*
 * Builds the pages of a ViewPager of flash messages, one inflated layout per page, each showing
 * the message at that index, a background color chosen by page position, and a row of up to five
 * indicator views. The page count comes from the size given to the constructor, not from the
 * message list, and that same size decides how many indicators are made visible. instantiateItem
 * inflates and fills a page, adds it to the pager and returns the view itself as the page key.
 * destroyItem removes that view, and isViewFromObject matches the two by identity.
 */
package in.velrazo.ui.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import in.velrazo.R;
import in.velrazo.entity.FlashMsg;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	/**
	 * Page count reported to the pager. It may differ from flashMsgs.size(), and it also selects
	 * how many indicators are shown.
	 */
	int size;
    Activity act;
    /**
     * The fields from layout to pageImage are overwritten on each instantiateItem call, so they
     * only point at the views of the page built most recently.
     */
    View layout;
    Button click;
    TextView pagenumber1,pagenumber2,pagenumber3,pagenumber4,pagenumber5;
    ImageView pageImage;
    List<FlashMsg> flashMsgs;

    public ViewPagerAdapter(Activity mainActivity, int noofsize,
    		 List<FlashMsg> flashMsgs) {
        size = noofsize;
        act = mainActivity;
        this.flashMsgs = flashMsgs;
    }
    @Override
    public int getCount() {
        return size;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(View container, int pageNumber) {

        LayoutInflater inflater = (LayoutInflater)
        act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the view is attached further down with addView.
        layout = inflater.inflate(R.layout.pages,
                null);
        pagenumber1 = (TextView) layout.findViewById(R.id.pagenumber1);
        pagenumber2 = (TextView) layout.findViewById(R.id.pagenumber2);
        pagenumber3 = (TextView) layout.findViewById(R.id.pagenumber3);
        pagenumber4 = (TextView) layout.findViewById(R.id.pagenumber4);
        pagenumber5 = (TextView) layout.findViewById(R.id.pagenumber5);
        pageImage = (ImageView) layout.findViewById(R.id.imageView1);

        TextView tvMsg  = (TextView) layout.findViewById(R.id.tvMsg);
        

        // Any exception here, such as get failing when pageNumber is past the end of flashMsgs, is
        // printed, and the page is still added with whatever was set so far.
        try {
            // One-based page number used to pick the highlight: pageNumber 0 gives 1, which paints
            // indicator one red and the others gray.
            int pagenumberTxt = pageNumber + 1;
            tvMsg.setText(flashMsgs.get(pageNumber).getMessage());
            switch (size) {
                // With one page, the indicators keep the visibility set in the layout.
                case 1:

                    break;
                case 2:
                    pagenumber1.setVisibility(View.VISIBLE);
                    pagenumber2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    pagenumber1.setVisibility(View.VISIBLE);
                    pagenumber2.setVisibility(View.VISIBLE);
                    pagenumber3.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    pagenumber1.setVisibility(View.VISIBLE);
                    pagenumber2.setVisibility(View.VISIBLE);
                    pagenumber3.setVisibility(View.VISIBLE);
                    pagenumber4.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    pagenumber1.setVisibility(View.VISIBLE);
                    pagenumber2.setVisibility(View.VISIBLE);
                    pagenumber3.setVisibility(View.VISIBLE);
                    pagenumber4.setVisibility(View.VISIBLE);
                    pagenumber5.setVisibility(View.VISIBLE);
                    break;
                // A size of zero or above five hides all five indicators.
                default:
                    pagenumber1.setVisibility(View.GONE);
                    pagenumber2.setVisibility(View.GONE);
                    pagenumber3.setVisibility(View.GONE);
                    pagenumber4.setVisibility(View.GONE);
                    pagenumber5.setVisibility(View.GONE);
                    break;
            }
            // Pages past the fifth match no branch and keep the layout's default image background
            // and indicator colors.
            if (pagenumberTxt == 1) {
                pageImage.setBackgroundResource(R.color.bg_screen2);

                pagenumber1.setBackgroundColor(Color.RED);
                pagenumber2.setBackgroundColor(Color.GRAY);
                pagenumber3.setBackgroundColor(Color.GRAY);
                pagenumber4.setBackgroundColor(Color.GRAY);
                pagenumber5.setBackgroundColor(Color.GRAY);
            } else if (pagenumberTxt == 2) {
                pageImage.setBackgroundResource(R.color.bg_screen4);

                pagenumber1.setBackgroundColor(Color.GRAY);
                pagenumber2.setBackgroundColor(Color.RED);
                pagenumber3.setBackgroundColor(Color.GRAY);
                pagenumber4.setBackgroundColor(Color.GRAY);
                pagenumber5.setBackgroundColor(Color.GRAY);
            } else if (pagenumberTxt == 3) {
                pageImage.setBackgroundResource(R.color.bg_screen3);

                pagenumber1.setBackgroundColor(Color.GRAY);
                pagenumber2.setBackgroundColor(Color.GRAY);
                pagenumber3.setBackgroundColor(Color.RED);
                pagenumber4.setBackgroundColor(Color.GRAY);
                pagenumber5.setBackgroundColor(Color.GRAY);
            } else if (pagenumberTxt == 4) {
                pageImage.setBackgroundResource(R.color.bg_screen1);

                pagenumber1.setBackgroundColor(Color.GRAY);
                pagenumber2.setBackgroundColor(Color.GRAY);
                pagenumber3.setBackgroundColor(Color.GRAY);
                pagenumber4.setBackgroundColor(Color.RED);
                pagenumber5.setBackgroundColor(Color.GRAY);

            } else if (pagenumberTxt == 5) {
                pageImage.setBackgroundResource(R.color.black_overlay);

                pagenumber1.setBackgroundColor(Color.GRAY);
                pagenumber2.setBackgroundColor(Color.GRAY);
                pagenumber3.setBackgroundColor(Color.GRAY);
                pagenumber4.setBackgroundColor(Color.GRAY);
                pagenumber5.setBackgroundColor(Color.RED);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ((ViewPager) container).addView(layout, 0);
        return layout;
    }
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        // No adapter state is saved across configuration changes.
        return null;
    }
}
