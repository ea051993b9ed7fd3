package app.databinding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

/** The landscape variant of the personal passphrase screen's binding: the same views and ids. */
public class PassphraseLandBinding extends PassphraseBinding {
    public static final SparseIntArray viewIdIndexes = sViewsWithIds;

    public PassphraseLandBinding(DataBindingComponent bindingComponent, View root, AppCompatImageView backBtn,
            MaterialButton confirmBtn, MaterialTextView infoTextView, MaterialButton retryBtn,
            TextInputLayout passphraseContainer, TextInputEditText passphraseField,
            MaterialTextView passphraseHelperTextView, AppCompatImageView personalAvatar, ProgressBar progressBar,
            MaterialButton navBackBtn, ConstraintLayout rootLayout, ProgressBar statusProgressBar) {
        super(bindingComponent, root, backBtn, confirmBtn, infoTextView, retryBtn, passphraseContainer,
                passphraseField, passphraseHelperTextView, personalAvatar, progressBar, navBackBtn, rootLayout,
                statusProgressBar);
    }
}
