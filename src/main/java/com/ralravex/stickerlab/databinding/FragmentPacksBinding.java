/*
 * Gives the pack list and pack detail screen typed access to its twelve required child views: four
 * material buttons, five text views, a linear layout and two recycler views. Either inflate
 * overload builds the tree from the fragment_packs layout and passes its root to bind. bind
 * resolves each id in a fixed order, and the first one that is absent aborts with a
 * NullPointerException naming it. Callers therefore either get a binding with every view present
 * or no binding at all. The fields are final and set once, so the binding never changes after
 * construction.
 */
package com.ralravex.stickerlab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralravex.stickerlab.R;

public final class FragmentPacksBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot. It is typed ConstraintLayout because
   * bind casts the passed view to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAddSticker;

  @NonNull
  public final MaterialButton btnCreatePack;

  @NonNull
  public final MaterialButton btnExportZip;

  @NonNull
  public final MaterialButton btnShareWhatsapp;

  @NonNull
  public final TextView emptyState;

  @NonNull
  public final TextView packDetailAuthor;

  @NonNull
  public final LinearLayout packDetailContainer;

  @NonNull
  public final TextView packDetailName;

  @NonNull
  public final TextView packStickerCount;

  @NonNull
  public final RecyclerView packStickersRecycler;

  @NonNull
  public final RecyclerView packsRecycler;

  @NonNull
  public final TextView packsTitle;

  /**
   * Only bind calls this, after all twelve lookups have succeeded, so every field is non-null.
   * Five parameters are TextViews and two are RecyclerViews, so the argument order must match the
   * field order exactly, because a swap would still compile.
   */
  private FragmentPacksBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAddSticker, @NonNull MaterialButton btnCreatePack,
      @NonNull MaterialButton btnExportZip, @NonNull MaterialButton btnShareWhatsapp,
      @NonNull TextView emptyState, @NonNull TextView packDetailAuthor,
      @NonNull LinearLayout packDetailContainer, @NonNull TextView packDetailName,
      @NonNull TextView packStickerCount, @NonNull RecyclerView packStickersRecycler,
      @NonNull RecyclerView packsRecycler, @NonNull TextView packsTitle) {
    this.rootView = rootView;
    this.btnAddSticker = btnAddSticker;
    this.btnCreatePack = btnCreatePack;
    this.btnExportZip = btnExportZip;
    this.btnShareWhatsapp = btnShareWhatsapp;
    this.emptyState = emptyState;
    this.packDetailAuthor = packDetailAuthor;
    this.packDetailContainer = packDetailContainer;
    this.packDetailName = packDetailName;
    this.packStickerCount = packStickerCount;
    this.packStickersRecycler = packStickersRecycler;
    this.packsRecycler = packsRecycler;
    this.packsTitle = packsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPacksBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no parent layout parameters and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPacksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, then adds the root by hand only if asked. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_packs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPacksBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed, for the message below.
    int id;
    missingId: {
      // Ids are checked in alphabetical order and the first miss stops the search. If empty_state
      // and packs_title were both absent, only empty_state would be reported.
      id = R.id.btn_add_sticker;
      MaterialButton btnAddSticker = ViewBindings.findChildViewById(rootView, id);
      if (btnAddSticker == null) {
        break missingId;
      }

      id = R.id.btn_create_pack;
      MaterialButton btnCreatePack = ViewBindings.findChildViewById(rootView, id);
      if (btnCreatePack == null) {
        break missingId;
      }

      id = R.id.btn_export_zip;
      MaterialButton btnExportZip = ViewBindings.findChildViewById(rootView, id);
      if (btnExportZip == null) {
        break missingId;
      }

      id = R.id.btn_share_whatsapp;
      MaterialButton btnShareWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (btnShareWhatsapp == null) {
        break missingId;
      }

      id = R.id.empty_state;
      // The found view is cast to TextView where it is assigned. A layout that uses another widget
      // class for this id therefore throws ClassCastException here, not a NullPointerException.
      TextView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.pack_detail_author;
      TextView packDetailAuthor = ViewBindings.findChildViewById(rootView, id);
      if (packDetailAuthor == null) {
        break missingId;
      }

      id = R.id.pack_detail_container;
      LinearLayout packDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (packDetailContainer == null) {
        break missingId;
      }

      id = R.id.pack_detail_name;
      TextView packDetailName = ViewBindings.findChildViewById(rootView, id);
      if (packDetailName == null) {
        break missingId;
      }

      id = R.id.pack_sticker_count;
      TextView packStickerCount = ViewBindings.findChildViewById(rootView, id);
      if (packStickerCount == null) {
        break missingId;
      }

      id = R.id.pack_stickers_recycler;
      RecyclerView packStickersRecycler = ViewBindings.findChildViewById(rootView, id);
      if (packStickersRecycler == null) {
        break missingId;
      }

      id = R.id.packs_recycler;
      RecyclerView packsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (packsRecycler == null) {
        break missingId;
      }

      id = R.id.packs_title;
      TextView packsTitle = ViewBindings.findChildViewById(rootView, id);
      if (packsTitle == null) {
        break missingId;
      }

      // Reached only when every lookup has found its view. The cast checks the root's own type and
      // throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentPacksBinding((ConstraintLayout) rootView, btnAddSticker, btnCreatePack,
          btnExportZip, btnShareWhatsapp, emptyState, packDetailAuthor, packDetailContainer,
          packDetailName, packStickerCount, packStickersRecycler, packsRecycler, packsTitle);
    }
    // Converts the numeric id that failed into its full resource name, so the error identifies the
    // missing entry by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
