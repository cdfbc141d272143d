package com.galtelio.picklist.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Fixed, semantic geometry tokens (dp) for component geometry and app max-widths.
 * Prefer a token over a bare `16.dp` literal.
 *
 * These mirror repeated patterns in the UI; they exist so one edit retunes a class of
 * components (and so the values are not duplicated across files).
 */
public object Dimens {
    /** Minimum interactive target (accessibility floor) — 48.dp. */
    public val touchTarget: Dp = 48.dp

    /** Circular quantity-stepper button (- / +) — larger than [touchTarget] by design. — 56.dp. */
    public val stepperButton: Dp = 56.dp

    /** Minimum width reserved for the stepper quantity value — 72.dp. */
    public val stepperValue: Dp = 72.dp

    /** Small inline status/trend glyph — 18.dp. */
    public val iconSmall: Dp = 18.dp

    /** Standard icon — 24.dp. */
    public val icon: Dp = 24.dp

    /** Large settings/empty-state icon — 48.dp. */
    public val iconLarge: Dp = 48.dp

    /** Empty/not-found illustration (icon box) — 160.dp. */
    public val illustration: Dp = 160.dp

    /** Product thumbnail / image placeholder block — 56.dp. */
    public val thumbnail: Dp = 56.dp

    /** Max image-preview block — 480.dp. */
    public val imagePreviewMax: Dp = 480.dp

    /** Fixed-width label column beside a detail value — 96.dp. */
    public val detailLabel: Dp = 96.dp

    /** Linear progress-bar track — 8.dp. */
    public val progressTrack: Dp = 8.dp

    /** Bar elevation — 3.dp. */
    public val barElevation: Dp = 3.dp

    /** Standard stroke for spinners / linear indicators — 2.dp. */
    public val progressStroke: Dp = 2.dp

    /** Max width for centred form/dialog content — 440.dp. */
    public val formMaxWidth: Dp = 440.dp

    /** Max width for centred table / full-width content — 1200.dp. */
    public val contentMaxWidth: Dp = 1200.dp

    /** Width breakpoint for table-vs-card layout on wide viewports — 840.dp. */
    public val tableBreakpoint: Dp = 840.dp

    /** Minimum width for a side-by-side finish action row — 480.dp. */
    public val finishBarRow: Dp = 480.dp

    /** Minimum width for the weight field — 240.dp. */
    public val weightField: Dp = 240.dp

    /** Minimum column width for the adaptive order-cards grid — 360.dp. */
    public val orderCardMin: Dp = 360.dp

    /** Thin accent left stripe — 6.dp. */
    public val accentStripe: Dp = 6.dp

    /** Minimum width per responsive summary-stat tile — 150.dp. */
    public val statTileMin: Dp = 150.dp

    /** Icon-disc beside a metric label — 40.dp. */
    public val statIconDisc: Dp = 40.dp

    /** Selected-tile accent border (selectable cards / lines) — 2.dp. */
    public val selectedBorder: Dp = 2.dp

    /** Hero progress-ring diameter — 72.dp, stroke 8.dp. */
    public val progressRing: Dp = 72.dp
    /**
     * Same 8.dp as progressTrack, so the ring and the linear bar read as equally thick. Changing
     * one alone makes them differ.
     */
    public val progressRingStroke: Dp = 8.dp

    /** Order-lines data-table column widths. */
    public val colSerial: Dp = 40.dp
    /**
     * 72.dp is 16.dp wider than thumbnail (56.dp). Shrinking it below 56.dp leaves the column
     * narrower than a thumbnail.
     */
    public val colImage: Dp = 72.dp
    /**
     * These widths are fixed, so their total sets the table's minimum width. With colSerial they
     * already add up to 376.dp before any flexible column.
     */
    public val colFully: Dp = 64.dp
    /**
     * 200.dp is 16.dp more than two stepperButton plus one stepperValue (56 + 72 + 56 = 184.dp).
     * Growing the stepper tokens past that sum exceeds this width.
     */
    public val colPicked: Dp = 200.dp

    /** Bottom padding so the FAB doesn't cover the last list row. */
    public val fabClearance: Dp = 96.dp
}
