/*
 * Holds the three views of a favourite row, an image, a text view and a FavouriteView, set once in
 * the constructor; it passes 0 to h_2, which matches a subclass whose j() accepts no ids.
 */
package app.databinding3;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.calvodex.pam360.feature.common.view.FavouriteView;

import androidx.databinding.DataBindingComponent;
import q5.h_2;

public abstract class AbstractFavouriteBinding extends h_2 {
    public static final int DEFAULT_VALUE = 0;
    public final AppCompatImageView avatar;
    public final AppCompatTextView accountName;
    public final FavouriteView favourite;

    /**
     * The text view comes first in the argument list and is stored as accountName, ahead of the
     * image.
     */
    public AbstractFavouriteBinding(DataBindingComponent dataBindingComponent, View view, AppCompatTextView appCompatTextView, AppCompatImageView appCompatImageView, FavouriteView favouriteView) {
        super(dataBindingComponent, view, 0);
        this.accountName = appCompatTextView;
        this.avatar = appCompatImageView;
        this.favourite = favouriteView;
    }

}
