/*
 * Wraps the item_sticker layout, a MaterialCardView root holding a remove button, a name text view
 * and a thumbnail image, and exposes those views as fields. inflate builds the tree and delegates
 * to bind. bind looks each child up by id, builds the binding only if all three are present, and
 * otherwise throws naming the first missing id.
 */
package com.ralravex.stickerlab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ralravex.stickerlab.R;

public final class ItemStickerBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnStickerRemove;

  @NonNull
  public final TextView stickerName;

  @NonNull
  public final ImageView stickerThumbnail;

  private ItemStickerBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnStickerRemove, @NonNull TextView stickerName,
      @NonNull ImageView stickerThumbnail) {
    this.rootView = rootView;
    this.btnStickerRemove = btnStickerRemove;
    this.stickerName = stickerName;
    this.stickerThumbnail = stickerThumbnail;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root element's layout_ attributes yield no layout params until the
    // card is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the card root; parent, when given, only shapes
    // its layout params.
    View root = inflater.inflate(R.layout.item_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.btn_sticker_remove;
      ImageButton btnStickerRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnStickerRemove == null) {
        break missingId;
      }

      id = R.id.sticker_name;
      TextView stickerName = ViewBindings.findChildViewById(rootView, id);
      if (stickerName == null) {
        break missingId;
      }

      id = R.id.sticker_thumbnail;
      ImageView stickerThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (stickerThumbnail == null) {
        break missingId;
      }

      // Reached only when all three views were found; the cast fails if the given root is not a
      // MaterialCardView.
      return new ItemStickerBinding((MaterialCardView) rootView, btnStickerRemove, stickerName,
          stickerThumbnail);
    }
    // getResourceName gives the package:type/entry form of the id, making the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
