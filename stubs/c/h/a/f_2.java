// Stand-in for the image slider's adapter: one page for each view in c_4.
package c.h.a;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class f_2 extends PagerAdapter {
    public final ArrayList<h> c_4 = new ArrayList<>();

    /** Shows the views added to c_4. */
    public void h() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return c_4.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = c_4.get(position).createView();
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
