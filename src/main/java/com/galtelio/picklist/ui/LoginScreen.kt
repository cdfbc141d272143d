package com.galtelio.picklist.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galtelio.picklist.R
import com.galtelio.picklist.data.Company
import com.galtelio.picklist.ui.components.PicklistPreviews
import com.galtelio.picklist.ui.theme.Dimens
import com.galtelio.picklist.ui.theme.PicklistTheme
import com.galtelio.picklist.ui.theme.Spacing
import com.galtelio.picklist.ui.theme.brandBrush
import com.galtelio.picklist.ui.theme.extended

/** Stateful route: feeds the view model's state to [LoginScreen] and maps its actions back. */
@Composable
fun LoginRoute(
        onSignedIn: () -> Unit,
        model: LoginViewModel = viewModel(),
) {
  // Rebuilt on every recomposition of the route from the model's current values.
  val state = LoginUiState(
          corporateId = model.corporateId,
          username = model.username,
          password = model.password,
          server = model.server,
          busy = model.busy,
          error = model.error,
          companies = model.companies,
  )
  // Keyed on model and onSignedIn, so LoginScreen gets the same callback instance until one of
  // them changes.
  val onAction: (LoginAction) -> Unit = remember(model, onSignedIn) {
    { action ->
      when (action) {
        is LoginAction.CorporateIdChanged -> model.corporateId = action.value
        is LoginAction.UsernameChanged -> model.username = action.value
        is LoginAction.PasswordChanged -> model.password = action.value
        is LoginAction.ServerChanged -> model.server = action.value
        LoginAction.SignIn -> model.login(onSignedIn)
        is LoginAction.ChooseCompany -> model.choose(action.company, onSignedIn)
      }
    }
  }
  LoginScreen(state = state, onAction = onAction)
}

/**
 * Sign-in screen: a brand band behind the form, and a company chooser while
 * [LoginUiState.companies] is not empty.
 */
@Composable
fun LoginScreen(
        state: LoginUiState,
        onAction: (LoginAction) -> Unit,
) {
  // Whether the server address field is shown.
  val serverSettingsVisible = rememberSaveable { mutableStateOf(false) }
  // Latched once the user tries to sign in; lets [RequiredField] show empty
  // fields as errors from then on.
  val signInAttempted = rememberSaveable { mutableStateOf(false) }
  val focusManager = LocalFocusManager.current
  // Keyed on focusManager and onAction, so the same lambda is reused across recompositions. The
  // write to signInAttempted goes through the saveable state, not a captured copy.
  val onSignInClick = remember(focusManager, onAction) {
    {
      // Set before the action is sent, so blank fields show as errors even if the sign-in is
      // refused straight away.
      signInAttempted.value = true
      // Hide the keyboard before signing in.
      focusManager.clearFocus()
      onAction(LoginAction.SignIn)
    }
  }
  Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.surfaceContainerLow) {
    Box(modifier = Modifier.fillMaxSize()) {
      // Gradient + soft decorative shapes behind the form.
      val bandDecor = MaterialTheme.extended.onBrandBar.copy(alpha = BAND_DECOR_ALPHA)
      // Drawn before the form box, so the form paints on top of the band. clipToBounds keeps the
      // circles inside the band even though they reach past its edges. On a 400 px wide band the
      // first circle has radius 128 and centre x 368, so it would reach x 496 without the clip.
      Box(
              modifier = Modifier
                      .fillMaxWidth()
                      .fillMaxHeight(BAND_FRACTION)
                      .clipToBounds()
                      .background(brandBrush())
                      .drawBehind {
                        // Two soft decorative circles on the band.
                        drawCircle(
                                color = bandDecor,
                                radius = size.width * 0.32f,
                                center = Offset(size.width * 0.92f, size.height * 0.08f),
                        )
                        drawCircle(
                                color = bandDecor,
                                radius = size.width * 0.22f,
                                center = Offset(size.width * 0.04f, size.height * 0.92f),
                        )
                      },
      )
      // Both paddings are applied before the constraints are read, so maxHeight below already
      // excludes the system bars and the open keyboard.
      BoxWithConstraints(modifier = Modifier.fillMaxSize().safeDrawingPadding().imePadding()) {
        with(LoginBoxContent(state, onAction, onSignInClick, signInAttempted, serverSettingsVisible)) { invoke() }
      }
    }
  }

  // The company chooser can't be dismissed; choosing one signs in with it.
  if (state.companies.isNotEmpty()) {
    CompanyDialog(
            companies = state.companies,
            onChoose = { onAction(LoginAction.ChooseCompany(it)) },
    )
  }
}

/** Fraction of the screen the brand band occupies behind the form. */
private const val BAND_FRACTION = 0.42f

/** Alpha of the decorative circles on the brand band. */
private const val BAND_DECOR_ALPHA = 0.08f

internal val PICKLIST_ROLES = setOf("warehouse_staff", "warehouse_manager", "admin")

/** Illustration, app name and subtitle above the sign-in form. */
@Composable
internal fun LoginHeader() {
  Column(
          modifier = Modifier.fillMaxWidth(),
          verticalArrangement = Arrangement.spacedBy(Spacing.s),
          horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // A null description marks the illustration as decorative, so accessibility services skip it.
    Image(
            painter = painterResource(R.drawable.illus_login),
            contentDescription = null,
            modifier = Modifier.size(Dimens.illustration),
    )
    // Marked as a heading so screen readers can jump to it.
    Text(
            text = stringResource(R.string.app_name),
            modifier = Modifier.semantics { heading() },
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.headlineMedium,
    )
    Text(
            text = stringResource(R.string.login_subtitle),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
    )
  }
}

// ---------------------------------------------------------------------------
// Required-field affordance: fields aren't painted red up front. A blank field
// shows its error
//   * once the user has moved focus away from it, or
//   * once the user has attempted a sign-in,
// but never while it is focused.
// ---------------------------------------------------------------------------

@Composable
internal fun RequiredField(
        value: String,
        onValueChange: (String) -> Unit,
        labelRes: Int,
        enabled: Boolean,
        signInAttempted: Boolean,
        isPassword: Boolean = false,
        onDone: (() -> Unit)? = null,
) {
  // Set once the field loses focus after having had it.
  var leftField by rememberSaveable { mutableStateOf(false) }
  // Whether the field has focus now. Kept in plain remember, unlike the other flags.
  var focused by remember { mutableStateOf(false) }
  // Saveable, so a revealed password stays revealed across configuration changes.
  var passwordVisible by rememberSaveable { mutableStateOf(false) }
  // Red only when blank, not focused, and either left once or sign-in was tried.
  val isError = (leftField || signInAttempted) && !focused && value.isBlank()
  OutlinedTextField(
          value = value,
          onValueChange = onValueChange,
          modifier = Modifier.fillMaxWidth().onFocusChanged { focus ->
            if (focused && !focus.isFocused) leftField = true
            // Order matters: leftField is checked against the old focused value before it is
            // overwritten, so it is set only on a focused-to-unfocused change. The first callback
            // reports unfocused while focused is still false, so a field is never marked as left
            // before it has been focused.
            focused = focus.isFocused
          },
          enabled = enabled,
          label = { Text(stringResource(labelRes)) },
          supportingText = if (isError) {
           { Text(stringResource(R.string.login_error_required)) }
          } else null,
          singleLine = true,
          isError = isError,
          visualTransformation = if (isPassword && !passwordVisible) PasswordVisualTransformation() else VisualTransformation.None,
          keyboardOptions = KeyboardOptions(
                  keyboardType = if (isPassword) KeyboardType.Password else KeyboardType.Text,
                  imeAction = if (onDone != null) ImeAction.Done else ImeAction.Next,
          ),
          keyboardActions = KeyboardActions(onDone = { onDone?.invoke() }),
          trailingIcon = if (isPassword) {
           {
            // This only toggles the masking. The keyboard stays a password keyboard either way.
            TextButton(onClick = { passwordVisible = !passwordVisible }) {
              Text(
                      stringResource(
                              if (passwordVisible) R.string.login_hide_password else R.string.login_show_password
                      )
              )
            }
           }
          } else null,
  )
}

/** Lets the user pick one of several companies. Non-dismissable so the user has to choose. */
@Composable
private fun CompanyDialog(
        companies: List<Company>,
        onChoose: (Company) -> Unit,
) {
   // Both dismiss handlers are empty and there is no confirm button, so back presses and outside
   // taps do nothing. The dialog goes away only once state.companies becomes empty.
   AlertDialog(
           onDismissRequest = {},
           confirmButton = {},
           title = { Text(stringResource(R.string.login_choose_company)) },
           text = {
       Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
         Text(
                 text = stringResource(R.string.login_choose_company_hint),
                 modifier = Modifier.padding(bottom = Spacing.s),
                 style = MaterialTheme.typography.bodyMedium,
         )
         // Every row is tappable and passes its own Company object to onChoose. Nothing stops a
         // second tap before the list is cleared.
         companies.forEach { company ->
           ListItem(
                   headlineContent = { Text(company.companyName) },
                   // Hide a missing corporate id rather than render an empty line.
                   supportingContent = company.corporateId.takeIf { it.isNotBlank() }?.let { id -> { Text(id) } },
                   modifier = Modifier.clickable { onChoose(company) },
                   colors = ListItemDefaults.colors(containerColor = Color.Transparent),
           )
         }
       }
     }
   )
}

@PicklistPreviews
@Composable
private fun LoginPreview() {
  PicklistTheme {
    LoginScreen(
            state = LoginUiState(
                    corporateId = "DEMO0100",
                    username = "demo.user",
                    password = "",
                    server = "",
                    busy = false,
                    error = null,
                    companies = emptyList(),
            ),
            onAction = {},
    )
  }
}

@PicklistPreviews
@Composable
private fun LoginBusyPreview() {
  PicklistTheme {
    LoginScreen(
            state = LoginUiState(
                    corporateId = "DEMO0100",
                    username = "demo.user",
                    password = "",
                    server = "",
                    busy = true,
                    error = null,
                    companies = emptyList(),
            ),
            onAction = {},
    )
  }
}

@PicklistPreviews
@Composable
private fun LoginErrorPreview() {
  PicklistTheme {
    LoginScreen(
            state = LoginUiState(
                    corporateId = "DEMO0100",
                    username = "demo.user",
                    password = "",
                    server = "",
                    busy = false,
                    error = "Sign-in failed.",
                    companies = emptyList(),
            ),
            onAction = {},
    )
  }
}

@PicklistPreviews
@Composable
private fun LoginCompaniesPreview() {
  PicklistTheme {
    LoginScreen(
            state = LoginUiState(
                    corporateId = "DEMO0100",
                    username = "demo.user",
                    password = "",
                    server = "",
                    busy = false,
                    error = null,
                    companies = listOf(
                            Company(101, "Acme Widgets", "DEMO0101"),
                            Company(102, "Acme Industrial Supply", "DEMO0102"),
                    ),
            ),
            onAction = {},
    )
  }
}
