/*
 * Builds a note editor entirely in code. A vertical layout holds a text field, a photo preview and
 * a spinner, with the preview and spinner hidden at first, above a row with a photo button and a
 * save button. Clicks go to one optional Listener whose methods all default to doing nothing. The
 * photo button reports the current photo mode, which setPhotoBtnMode also uses to choose the
 * camera or delete icon. The save mode is only stored and read back; it changes nothing in the
 * view. setNoteLoading shows the spinner and disables both buttons until it is called again with
 * false.
 */
package galsatia.pgs.com.galsatia.features.journals.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class AddNoteView extends LinearLayout {

    public enum PhotoBtnMode { MODE_PHOTO_ADD, MODE_PHOTO_REMOVE }

    /**
     * Same constants as PhotoBtnMode. Conversion between the two goes by constant name through
     * valueOf, so both enums must keep matching names, or valueOf throws IllegalArgumentException.
     */
    public enum PhotoButtonMode { MODE_PHOTO_ADD, MODE_PHOTO_REMOVE }

    public enum SaveBtnMode { MODE_SAVE, MODE_SAVE_CHANGES }

    public interface Listener {
        default void onSaveClick() {
        }

        /**
         * Called right after onSaveClick on every save click.
         */
        default void onSave() {
        }

        /**
         * Each photo click calls this first, then onPhotoButtonModeChanged with the same mode in
         * the other enum; the click itself does not change the mode.
         */
        default void onPhotoBtnClick(PhotoBtnMode photoBtnMode) {
        }

        default void onPhotoButtonModeChanged(PhotoButtonMode photoBtnMode) {
        }
    }

    private final EditText noteEditText;
    private final ImageView imagePhoto;
    private final ProgressBar progressBar;
    private final ImageButton photoButton;
    private final ImageButton saveButton;
    /**
     * Starts as add, matching the camera icon set in the constructor.
     */
    private PhotoBtnMode photoBtnMode = PhotoBtnMode.MODE_PHOTO_ADD;
    private SaveBtnMode saveBtnMode = SaveBtnMode.MODE_SAVE;
    /**
     * Null until setListener is called; clicks before then do nothing.
     */
    private Listener listener;

    public AddNoteView(Context context) {
        this(context, null);
    }

    public AddNoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        noteEditText = new EditText(context);
        imagePhoto = new ImageView(context);
        imagePhoto.setVisibility(GONE);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        photoButton = new ImageButton(context);
        photoButton.setImageResource(android.R.drawable.ic_menu_camera);
        saveButton = new ImageButton(context);
        saveButton.setImageResource(android.R.drawable.ic_menu_save);
        addView(noteEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(imagePhoto, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(photoButton);
        buttons.addView(saveButton);
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        photoButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPhotoBtnClick(photoBtnMode);
                listener.onPhotoButtonModeChanged(PhotoButtonMode.valueOf(photoBtnMode.name()));
            }
        });
        saveButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSaveClick();
                listener.onSave();
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setNoteLoading(boolean loading) {
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        saveButton.setEnabled(!loading);
        photoButton.setEnabled(!loading);
    }

    public String getNoteText() {
        return noteEditText.getText().toString();
    }

    public void setNoteText(String text) {
        noteEditText.setText(text);
    }

    public ImageView getImagePhoto() {
        return imagePhoto;
    }

    /**
     * Removes only the drawable and leaves visibility alone; use setImageVisibility to hide the
     * empty preview.
     */
    public void clearImage() {
        imagePhoto.setImageDrawable(null);
    }

    public void setImageVisibility(int visibility) {
        imagePhoto.setVisibility(visibility);
    }

    public void setPhotoBtnMode(PhotoBtnMode mode) {
        photoBtnMode = mode;
        photoButton.setImageResource(mode == PhotoBtnMode.MODE_PHOTO_ADD
                ? android.R.drawable.ic_menu_camera : android.R.drawable.ic_menu_delete);
    }

    public void setPhotoButtonMode(PhotoButtonMode mode) {
        setPhotoBtnMode(PhotoBtnMode.valueOf(mode.name()));
    }

    public SaveBtnMode getSaveBtnMode() {
        return saveBtnMode;
    }

    public void setSaveBtnMode(SaveBtnMode mode) {
        saveBtnMode = mode;
    }

    public View getSaveButton() {
        return saveButton;
    }
}
