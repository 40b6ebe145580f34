/*
 * Changes the stored parental-control password from a one-button form. onViewCreated relabels the
 * positive button, links its click to submitPassword and hides the negative button. updatePassword
 * reads the old, new and confirm fields, checks them in a fixed order, and compares the old entry
 * with the stored password before writing the new one. It reports the result by a toast, or by
 * marking one field with an error. Views are resolved through a per-id cache that onDestroyView
 * clears.
 */
package app.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.fedicapou2105.R;
import com.xtreampro.xtreamproiptv.utils.AnimUtils;
import com.xtreampro.xtreamproiptv.utils.ButtonFocusListener;
import com.xtreampro.xtreamproiptv.utils.ToastUtils;

import iptv.app.main.data.ParentalPasswordDatabase;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpdateParentalPasswordFragment extends Fragment {
   public static final UpdateParentalPasswordFragment.Companion Companion = new UpdateParentalPasswordFragment.Companion(null);
   /**
    * Lazily created map from layout id to the found view, emptied when the view is destroyed.
    */
   private HashMap<Integer, View> viewCache;

   /**
    * Without a context nothing is shown, because the shake animation needs one. Otherwise the
    * field gets the error text, shakes and takes focus; requestFocusFromTouch also takes focus
    * while the device is in touch mode.
    */
   private final void showFieldError(EditText field, String error) {
      Context context = this.getContext();
      if (context != null) {
         if (field != null) {
            field.setError(error);
         }

         if (field != null) {
            field.startAnimation(AnimUtils.INSTANCE.shake(context));
         }

         if (field != null) {
            field.requestFocus();
         }

         if (field != null) {
            field.requestFocusFromTouch();
         }
      }

   }

   /**
    * Checks run in this order: old or new empty, then confirm empty, then new versus confirm, then
    * old versus stored. Example: old 1234, new abcd, confirm abce reports the mismatch on the
    * confirm field, and the database is never opened.
    */
   private final void updatePassword() {
      EditText oldField = (EditText) this.getViewById(R.id.etOldPassword);
      String oldPassword = String.valueOf(oldField != null ? oldField.getText() : null);
      EditText newField = (EditText) this.getViewById(R.id.etNewPassword);
      String newPassword = String.valueOf(newField != null ? newField.getText() : null);
      EditText confirmField = (EditText) this.getViewById(R.id.etConfirmPassword);
      String confirmPassword = String.valueOf(confirmField != null ? confirmField.getText() : null);
      String errorMsg;
      EditText errorField;
      // An empty new password is also reported on the old-password field.
      if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
         errorField = (EditText) this.getViewById(R.id.etOldPassword);
         errorMsg = this.getString(R.string.required);
      } else {
         if (!TextUtils.isEmpty(confirmPassword)) {
            if (!Intrinsics.areEqual(newPassword, confirmPassword)) {
               errorField = (EditText) this.getViewById(R.id.etConfirmPassword);
               errorMsg = this.getString(R.string.mismatch);
            } else {
               ParentalPasswordDatabase dbHelper = new ParentalPasswordDatabase(this.getContext());
               // The stored password is read with an empty-string argument, and the old entry must
               // match it exactly.
               if (Intrinsics.areEqual(oldPassword, dbHelper.getPassword(""))) {
                  // A count above zero means the update took effect. Both toast paths return
                  // early, so showFieldError runs only for validation failures.
                  if (dbHelper.updatePassword(newPassword) > 0) {
                     ToastUtils.INSTANCE.showSuccess(this.getString(R.string.password_update_success_message));
                     return;
                  }

                  ToastUtils.INSTANCE.showError("Something went wrong, Please try again");
                  return;
               }

               errorField = (EditText) this.getViewById(R.id.etOldPassword);
               errorMsg = this.getString(R.string.invalid_password);
            }
         } else {
            errorField = (EditText) this.getViewById(R.id.etConfirmPassword);
            errorMsg = this.getString(R.string.required);
         }
      }

      this.showFieldError(errorField, errorMsg);
   }

   /**
    * Static bridge from the anonymous click listener to the private updatePassword.
    */
   public static final void submitPassword(UpdateParentalPasswordFragment fragment) {
      fragment.updatePassword();
   }

   @Override
   @Nullable
   public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_update_parental_password_fragment, container, false);
   }

   @Override
   public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      Button positiveButton = (Button) this.getViewById(R.id.btn_positive);
      if (positiveButton != null) {
         positiveButton.setText(this.getString(R.string.update));
      }

      Context context = this.getContext();
      if (context != null) {
         // The focus listener receives the button and the context.
         positiveButton.setOnFocusChangeListener(new ButtonFocusListener(positiveButton, context));
      }

      // Served from the cache, so this is the same button as above.
      Button updateButton = (Button) this.getViewById(R.id.btn_positive);
      if (updateButton != null) {
         updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               UpdateParentalPasswordFragment.submitPassword(UpdateParentalPasswordFragment.this);
            }
         });
      }

      // Only the update action is offered, so the negative button is removed from the layout.
      Button negativeButton = (Button) this.getViewById(R.id.btn_negative);
      if (negativeButton != null) {
         negativeButton.setVisibility(View.GONE);
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   public void clearViewCache() {
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   // Looks up a view of the fragment's layout once and caches it by id
   public View getViewById(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap<>();
      }

      // A null entry counts as a miss, so an id with no view is searched again on each call;
      // without a root view the method returns null and caches nothing.
      View view = this.viewCache.get(id);
      if (view == null) {
         View root = this.getView();
         if (root == null) {
            return null;
         }

         view = root.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   /**
    * Unlike a singleton holder, newInstance returns a new fragment on each call and keeps no
    * reference to it.
    */
   public static final class Companion {
      @NotNull
      public final UpdateParentalPasswordFragment newInstance() {
         return new UpdateParentalPasswordFragment();
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
