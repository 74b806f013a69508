/*
 * Wraps the item_template layout, a MaterialCardView root holding a category text, a lock image, a
 * name text and a preview image, and exposes those four views as fields. inflate builds the tree
 * and passes the root to bind. bind resolves each view by id and returns a binding only when every
 * one is found. The first id it cannot find is reported in the exception it throws.
 */
package com.ralravex.stickerlab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ralravex.stickerlab.R;

public final class ItemTemplateBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView templateCategory;

  @NonNull
  public final ImageView templateLock;

  @NonNull
  public final TextView templateName;

  @NonNull
  public final ImageView templatePreview;

  private ItemTemplateBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView templateCategory, @NonNull ImageView templateLock,
      @NonNull TextView templateName, @NonNull ImageView templatePreview) {
    this.rootView = rootView;
    this.templateCategory = templateCategory;
    this.templateLock = templateLock;
    this.templateName = templateName;
    this.templatePreview = templatePreview;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the result is always the card root; parent, if any, only
    // informs the root's layout params before the separate addView.
    View root = inflater.inflate(R.layout.item_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.template_category;
      TextView templateCategory = ViewBindings.findChildViewById(rootView, id);
      if (templateCategory == null) {
        break missingId;
      }

      id = R.id.template_lock;
      ImageView templateLock = ViewBindings.findChildViewById(rootView, id);
      if (templateLock == null) {
        break missingId;
      }

      id = R.id.template_name;
      TextView templateName = ViewBindings.findChildViewById(rootView, id);
      if (templateName == null) {
        break missingId;
      }

      id = R.id.template_preview;
      ImageView templatePreview = ViewBindings.findChildViewById(rootView, id);
      if (templatePreview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed root is not a MaterialCardView, even with
      // every child found.
      return new ItemTemplateBinding((MaterialCardView) rootView, templateCategory, templateLock,
          templateName, templatePreview);
    }
    // Converts the failing id to its package:type/entry resource name for the message thrown next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
