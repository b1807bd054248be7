/*
 * View binding for the voucher_item layout: a FrameLayout root with a background ImageView and
 * title and subtitle TextViews, all required. Both inflate overloads end in bind. bind looks the
 * three up in order, then builds the binding or throws with the name of the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import galsatia.pgs.com.galsatia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class VoucherItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView voucherItemBackgroundImage;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  /**
   * Private; only bind constructs it, after all three views were found.
   */
  private VoucherItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView voucherItemBackgroundImage, @NonNull TextView title, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.voucherItemBackgroundImage = voucherItemBackgroundImage;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoucherItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoucherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the voucher root itself is returned; it is added to parent below
    // only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.voucher_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoucherItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the lookup in progress; if subtitle alone is absent, the break reports
    // R.id.subtitle.
    missingId: {
      id = R.id.voucherItemBackgroundImage;
      ImageView voucherItemBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (voucherItemBackgroundImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout.
      return new VoucherItemBinding((FrameLayout) rootView, voucherItemBackgroundImage, title, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
