/*
 * Item decoration that gives a grid of mGridSize columns equal cell widths, with
 * mSizeGridSpacingPx between cells and no space at the outer edges. Each column's left and right
 * offsets add up to the same share, and every row after the first gets a top gap. A flag kept
 * between calls records whether the previous item sat in the first column.
 */
package tr.syvevex.edirne.edirnebelediyesi.places;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridBorderDecoration extends RecyclerView.ItemDecoration {

    private int mGridSize;
    private boolean mNeedLeftSpacing = false;

    private int mSizeGridSpacingPx;

    /**
     * gridSize must be at least 1, because it is used as a divisor below.
     */
    public GridBorderDecoration(int gridSpacingPx, int gridSize) {
        mSizeGridSpacingPx = gridSpacingPx;
        mGridSize = gridSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //This does not handle asymmetrical gridSizes (where the size of the grid changes between rows and or columns
        int frameWidth = (int) ((parent.getWidth() - (float) mSizeGridSpacingPx * (mGridSize - 1)) / mGridSize);
        // padding is the width each cell gives up. With width 1000, spacing 20 and 3 columns,
        // frameWidth is 320 and padding is 13. Column 0 then gets right 13, column 1 gets left 7
        // and right 7, and column 2 gets left 13, so each gap comes to 20.
        int padding = parent.getWidth() / mGridSize - frameWidth;
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();

        if (itemPosition < mGridSize) {
            outRect.top = 0;
        } else {
            outRect.top = mSizeGridSpacingPx;
        }

        if (itemPosition % mGridSize == 0) {
            outRect.left = 0;
            outRect.right = padding;
            mNeedLeftSpacing = true;
        } else if ((itemPosition + 1) % mGridSize == 0) {
            mNeedLeftSpacing = false;
            outRect.right = 0;
            outRect.left = padding;
        } else if (mNeedLeftSpacing) {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx - padding;
            if ((itemPosition + 2) % mGridSize == 0) {
                outRect.right = mSizeGridSpacingPx - padding;
            } else {
                outRect.right = mSizeGridSpacingPx / 2;
            }
        } else if ((itemPosition + 2) % mGridSize == 0) {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx / 2;
            outRect.right = mSizeGridSpacingPx - padding;
        } else {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx / 2;
            outRect.right = mSizeGridSpacingPx / 2;
        }
        outRect.bottom = 0;
    }

}
