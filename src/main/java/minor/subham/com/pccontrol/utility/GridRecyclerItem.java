/*
 * Makes the cell square by measuring it with the width's spec for both dimensions.
 */
package minor.subham.com.pccontrol.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A gallery cell: as tall as it is wide.
 */
public class GridRecyclerItem extends RelativeLayout {

    public GridRecyclerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact 300-pixel width spec therefore also yields a 300-pixel height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
