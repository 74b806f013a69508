/*
 * Wraps the item_pack layout, whose root is a MaterialCardView, and resolves its delete button and
 * two text views into fields. inflate creates the tree and passes the root to bind. bind returns
 * an instance only when all three lookups succeed, and otherwise throws naming the first id it
 * could not find.
 */
package com.ralravex.stickerlab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ralravex.stickerlab.R;

public final class ItemPackBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnPackDelete;

  @NonNull
  public final TextView packInfo;

  @NonNull
  public final TextView packName;

  private ItemPackBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnPackDelete, @NonNull TextView packInfo, @NonNull TextView packName) {
    this.rootView = rootView;
    this.btnPackDelete = btnPackDelete;
    this.packInfo = packInfo;
    this.packName = packName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens on the next step, so the view
    // handed to bind is the item root and not the parent.
    View root = inflater.inflate(R.layout.item_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPackBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.btn_pack_delete;
      ImageButton btnPackDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnPackDelete == null) {
        break missingId;
      }

      id = R.id.pack_info;
      TextView packInfo = ViewBindings.findChildViewById(rootView, id);
      if (packInfo == null) {
        break missingId;
      }

      id = R.id.pack_name;
      TextView packName = ViewBindings.findChildViewById(rootView, id);
      if (packName == null) {
        break missingId;
      }

      return new ItemPackBinding((MaterialCardView) rootView, btnPackDelete, packInfo, packName);
    }
    // Resolves the failing id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
