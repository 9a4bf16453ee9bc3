/*
 * Renders one settings page and reports its tab, both chosen by id. Id 0 resolves an
 * AccountViewModel and shows either the host's sign-in content or the signed-in account with
 * avatar picking, a message snackbar and sign-out. Id 1 resolves a LibraryViewModel, shows its
 * snackbar and, while visible, a Library card. Id 2 renders the stored String through vh4.m. Each
 * branch opens a restart group and, after closing it, registers a restart block built from this
 * and the caller's changed value.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import androidx.lifecycle.ViewModelStoreOwner;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.CoroutineScope;

/**
 * id picks the page and the type of value: 0 and 1 hold a SignedOutHost, 2 holds a String.
 */
public final class SettingsSection implements SettingsPage {
   public final byte id;
   public final Object value;

   /**
    * Meant for ids 0 and 1; any other id sends content and getSection to the Legal branch, which
    * treats value as a String.
    */
   public SettingsSection(SignedOutHost value, byte id) {
      this.id = id;
      // getClass() rejects a null value with NullPointerException before any field depends on it.
      value.getClass();

      switch(id) {
      case 1:
         this.value = value;
         break;
      default:
         this.value = value;
      }

   }

   public SettingsSection(String value) {
      this.id = 2;
      value.getClass();
      this.value = value;
   }

   @Override
   public final void content(int changed, Composer composer) {
      byte id = this.id;
      Object empty = Composer.Empty;
      Object value = this.value;
      switch(id) {
      case 0: {
         composer.startRestartGroup(-1639048181);
         // Bit 2 or 4 records whether this changed. With changed 0, an unchanged this gives dirty
         // 2 and the second shouldExecute argument false; a changed this gives dirty 4, and 4 & 3
         // = 0 makes it true.
         int dirty = changed | (!composer.changed(this) ? 2 : 4);
         RecomposeScope updateScope;
         if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            ViewModelStoreOwner owner = z22.a(composer);
            // Without a ViewModelStoreOwner nothing further is composed; Errors.n is called and
            // content returns at once.
            if (owner == null) {
               Errors.n("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
               return;
            }

            rd4 resolutionScope = zw.E(fz1.n(owner), composer);
            za0 extras = fz1.m(owner);
            AccountViewModel viewModel = (AccountViewModel)zy1.X(Reflection.getOrCreateKotlinClass(AccountViewModel.class), owner, null, resolutionScope, extras, composer);
            // The account, message and loading flag below are all read from the current value of
            // this State collected from uiState.
            State state = ef3.C(viewModel.uiState, composer);
            SignedInAccount account = ((AccountUiState)state.getValue()).account;
            // With no account only the host's SignInContent is drawn, so the recompose scope is
            // registered here because the rest of the body is bypassed.
            if (account == null) {
               composer.startReplaceGroup(599036437);
               SignedOutHost host = (SignedOutHost)value;
               host.getClass();
               AccountPage.u(new SignInContent(host, (byte)1), null, composer, 0);
               composer.endGroup(false);
               updateScope = composer.endRestartGroup();
               if (updateScope != null) {
                  updateScope.updateBlock = new AccountPageRestart(this, changed, (byte)0);
               }

               return;
            }

            composer.startReplaceGroup(599130615);
            composer.endGroup(false);
            // Each remembered slot below follows the same pattern: the stored object is rebuilt
            // only when the keys checked just before it changed or the slot still holds
            // Composer.Empty; otherwise the stored one is reused. These reads must keep the same
            // order on every pass, because each rememberedValue call returns the next stored slot.
            boolean avatarChanged = composer.changedInstance(viewModel);
            Object avatarValue = composer.rememberedValue();
            if (avatarChanged || avatarValue == empty) {
               AvatarPickedReference avatarRef = new AvatarPickedReference(1, viewModel, AccountViewModel.class, "onAvatarPicked", "onAvatarPicked$account_release(Lapp/yuki/feature/account/AvatarPick;)V", 0, (byte)1);
               composer.updateRememberedValue(avatarRef);
               avatarValue = avatarRef;
            }

            Function1<Object, Object> onAvatarPicked = (Function1<Object, Object>) avatarValue;
            onAvatarPicked.getClass();
            ContentResolver contentResolver = ((Context)composer.consume(x6.b)).getContentResolver();
            Object scopeValue = composer.rememberedValue();
            // The coroutine scope is created only when the slot is empty, so it is kept across
            // recompositions whatever else changes.
            if (scopeValue == empty) {
               scopeValue = y00.z(composer);
               composer.updateRememberedValue(scopeValue);
            }

            CoroutineScope coroutineScope = (CoroutineScope)scopeValue;
            q3 contract = new q3((byte)0);
            // The non-short-circuit | makes all three changed checks run on every pass, so each
            // one records its key even when an earlier one already reported a change.
            boolean callbackChanged = composer.changedInstance(coroutineScope) | composer.changedInstance(contentResolver) | composer.changed(onAvatarPicked);
            Object callbackValue = composer.rememberedValue();
            if (callbackChanged || callbackValue == empty) {
               callbackValue = new AvatarPickedCallback(coroutineScope, onAvatarPicked, contentResolver, (byte)1);
               composer.updateRememberedValue(callbackValue);
            }

            // The launcher's result callback is the AvatarPickedCallback built above, so a picked avatar is passed
            // to onAvatarPicked.
            v42 launcher = rk4.z(contract, (Function1<Object, Object>)callbackValue, composer);
            boolean launcherChanged = composer.changed(launcher);
            Object pickerValue = composer.rememberedValue();
            // A new AvatarPicker is wrapped around the launcher only when the launcher itself
            // changes.
            if (launcherChanged || pickerValue == empty) {
               pickerValue = new AvatarPicker(launcher);
               composer.updateRememberedValue(pickerValue);
            }

            AvatarPicker picker = (AvatarPicker)pickerValue;
            String message = ((AccountUiState)state.getValue()).message;
            boolean messageChanged = composer.changedInstance(viewModel);
            Object messageValue = composer.rememberedValue();
            if (messageChanged || messageValue == empty) {
               // Bound to the view model's onMessageShown; MessageSnackbar.b gets it alongside the
               // current message.
               h2 messageRef = new h2(0, viewModel, AccountViewModel.class, "onMessageShown", "onMessageShown()V", 0, (byte)5);
               composer.updateRememberedValue(messageRef);
               messageValue = messageRef;
            }

            MessageSnackbar.b(message, (Function0<Object>) messageValue, composer, 0);
            boolean loading = ((AccountUiState)state.getValue()).loading;
            boolean pickerChanged = composer.changedInstance(picker);
            Object launchValue = composer.rememberedValue();
            if (pickerChanged || launchValue == empty) {
               // Bound to picker.launch, this becomes the onPickAvatar action on the account page.
               launchValue = new h2(0, picker, AvatarPicker.class, "launch", "launch()V", 0, (byte)6);
               composer.updateRememberedValue(launchValue);
            }

            Function0<Object> onPickAvatar = (Function0<Object>) launchValue;
            boolean signOutChanged = composer.changedInstance(viewModel);
            Object signOutValue = composer.rememberedValue();
            if (signOutChanged || signOutValue == empty) {
               h2 signOutRef = new h2(0, viewModel, AccountViewModel.class, "onSignOut", "onSignOut()V", 0, (byte)7);
               composer.updateRememberedValue(signOutRef);
               signOutValue = signOutRef;
            }

            // The signed-in account, its loading flag, the avatar action and the sign-out
            // reference bound to onSignOut are handed to AccountPage.a.
            AccountPage.a(account, loading, onPickAvatar, (Function0<Object>) signOutValue, null, composer, 0);
         } else {
            // When shouldExecute is false, the stored group is skipped, and the restart block is
            // still registered below.
            composer.skipToGroupEnd();
         }

         updateScope = composer.endRestartGroup();
         if (updateScope == null) {
            return;
         }

         // Variant 1 marks the full-body path; like variant 0, it is built from this and the
         // original changed value, not dirty.
         updateScope.updateBlock = new AccountPageRestart(this, changed, (byte)1);
         return;
      }
      case 1: {
         composer.startRestartGroup(492052861);
         int dirty = changed | (!composer.changed(this) ? 2 : 4);
         RecomposeScope updateScope;
         if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            ViewModelStoreOwner owner = z22.a(composer);
            if (owner == null) {
               Errors.n("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
               return;
            }

            rd4 resolutionScope = zw.E(fz1.n(owner), composer);
            za0 extras = fz1.m(owner);
            // The LibraryViewModel is obtained the same way as the account branch's view model,
            // then its visible, state and message flows are collected.
            LibraryViewModel viewModel = (LibraryViewModel)zy1.X(Reflection.getOrCreateKotlinClass(LibraryViewModel.class), owner, null, resolutionScope, extras, composer);
            State visible = ef3.C(viewModel.visible, composer);
            MutableState libraryState = ef3.C(viewModel.state, composer);
            // The message is read once per composition and passed straight to the snackbar with an
            // onMessageShown reference.
            String message = (String)ef3.C(viewModel.message, composer).getValue();
            boolean messageChanged = composer.changedInstance(viewModel);
            Object messageValue = composer.rememberedValue();
            if (messageChanged || messageValue == empty) {
               h2 messageRef = new h2(0, viewModel, LibraryViewModel.class, "onMessageShown", "onMessageShown()V", 0, (byte)21);
               composer.updateRememberedValue(messageRef);
               messageValue = messageRef;
            }

            MessageSnackbar.b(message, (Function0<Object>) messageValue, composer, 0);
            // While visible is false, the snackbar is the only output; the group is closed and
            // restart variant 0 is registered before returning early.
            if (!(Boolean)visible.getValue()) {
               updateScope = composer.endRestartGroup();
               if (updateScope != null) {
                  updateScope.updateBlock = new LibraryPageRestart(this, changed, (byte)0);
               }

               return;
            }

            // The card's modifier is EmptyModifier.b passed through h63.c0 with the tag
            // libraryCard. Its body is LibraryCardContent over this, the view model and the
            // collected state, wrapped by kk1.d0 with a fixed key.
            dw1.g(h63.c0(EmptyModifier.b, "libraryCard"), "Library", kk1.d0(-156131842, new LibraryCardContent(this, viewModel, libraryState, (byte)2), composer), composer, 438);
         } else {
            composer.skipToGroupEnd();
         }

         updateScope = composer.endRestartGroup();
         if (updateScope == null) {
            return;
         }

         updateScope.updateBlock = new LibraryPageRestart(this, changed, (byte)1);
         return;
      }
      default: {
         composer.startRestartGroup(-1211697911);
         int dirty = changed | (!composer.changed(this) ? 2 : 4);
         if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            // value is cast to String, which only the String constructor (id 2) stores.
            vh4.m((String)value, ux1.z(composer), null, composer, 0);
         } else {
            composer.skipToGroupEnd();
         }

         RecomposeScope updateScope = composer.endRestartGroup();
         if (updateScope != null) {
            // Same restart registration as the other branches, built from this and the caller's
            // changed value.
            updateScope.updateBlock = new LegalPageRestart(this, changed, (byte)20);
         }

         return;
      }
      }
   }

   @Override
   public final SettingsTab getSection() {
      byte id = this.id;
      SettingsTab section;
      if (id != 0) {
         if (id != 1) {
            section = SettingsTab.Legal;
         } else {
            section = SettingsTab.Library;
         }
      } else {
         section = SettingsTab.Account;
      }

      return section;
   }
}
