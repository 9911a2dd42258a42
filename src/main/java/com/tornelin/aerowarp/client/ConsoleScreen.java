/*
 * Draws the warp console panel, where the player edits a target X/Y/Z and launches a warp, and
 * mirrors state the server sends back. Status payloads set the phase, linked core count, cost and
 * available energy. updateWidgetStates turns those into button and field enablement, and render
 * reads the same fields each frame to choose the status text. Every coordinate edit sends the
 * whole target to the server, while launching sends only the console position.
 */
package com.tornelin.aerowarp.client;

import com.tornelin.aerowarp.network.ClientboundConsoleStatusPayload;
import com.tornelin.aerowarp.network.ServerboundConsoleLaunchPayload;
import com.tornelin.aerowarp.network.ServerboundConsoleSetTargetPayload;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

public class ConsoleScreen extends Screen {

    private static final ResourceLocation BACKGROUND =
            ResourceLocation.fromNamespaceAndPath("aerowarp", "textures/gui/console.png");

    // Crop region in source texture.
    private static final int BG_U = 1;
    private static final int BG_V = 1;
    private static final int BG_SRC_WIDTH = 173;
    private static final int BG_SRC_HEIGHT = 113;

    // ---- Palette ----
    private static final int FIELD_FILL = 0xFF141A45;    // deep navy
    private static final int FIELD_BORDER = 0xFF3A5296;  // steel blue
    private static final int GOLD = 0xFFFFEB8C;          // brand gold
    private static final int GOLD_DIM = 0xFF8A7A45;      // muted gold for read-only / disabled
    private static final int TEXT_CREAM = 0xFFEFE6C8;    // cream

    /**
     * Equal to the crop size, so the background is drawn at one screen pixel per texture pixel.
     */
    private static final int WIDTH = 173;
    private static final int HEIGHT = 113;

    // ---- Constructor-supplied, immutable ----
    private final BlockPos consolePos;
    /**
     * Only seeds the fields on the first init; status payloads never change it.
     */
    private final BlockPos initialTarget;

    // ---- Server-driven: phase, cost, available, core presence ----
    private int phase = ClientboundConsoleStatusPayload.PHASE_NO_SHIP;
    private int linkedCoreCount;
    private long cost;
    private long available;

    // ---- Widgets ----
    private EditBox xBox;
    private EditBox yBox;
    private EditBox zBox;
    private ThemedButton launchButton;

    /**
     * Copies status without touching widgets, which do not exist until init runs.
     */
    public ConsoleScreen(ClientboundConsoleStatusPayload initial) {
        super(Component.translatable("screen.aerowarp.console"));
        this.consolePos = initial.consolePos();
        this.initialTarget = initial.target();
        applyStatusFields(initial);
    }

    public boolean matches(BlockPos pos) {
        return consolePos.equals(pos);
    }

    /** Called when a fresh status payload arrives. */
    public void applyStatus(ClientboundConsoleStatusPayload s) {
        // Fields are set first, so the widget check reads the new phase and energy.
        applyStatusFields(s);
        updateWidgetStates();
    }

    private void applyStatusFields(ClientboundConsoleStatusPayload s) {
        this.phase = s.phase();
        this.linkedCoreCount = s.linkedCoreCount();
        this.cost = s.cost();
        this.available = s.available();
    }

    // Phase 0 means no ship; 2 and above are the warp stages.
    private boolean isWarpInProgress() {
        return phase >= ClientboundConsoleStatusPayload.PHASE_CHARGING;
    }

    @Override
    protected void init() {
        // Centers the panel and lifts it 3 pixels. For example, a 427-wide screen gives left =
        // (427 - 173) / 2 = 127. render repeats this math so its drawing lines up with the
        // widgets.
        int left = (width - WIDTH) / 2;
        int top = (height - HEIGHT) / 2 - 3;
        // A re-init (window resize, GUI scale) keeps the values already typed and sent.
        String x = xBox == null ? Integer.toString(initialTarget.getX()) : xBox.getValue();
        String y = yBox == null ? Integer.toString(initialTarget.getY()) : yBox.getValue();
        String z = zBox == null ? Integer.toString(initialTarget.getZ()) : zBox.getValue();

        xBox = addRenderableWidget(themedField(left + 9, top + 22));
        yBox = addRenderableWidget(themedField(left + 62, top + 22));
        zBox = addRenderableWidget(themedField(left + 115, top + 22));

        // Filter and length are set before setValue, so seeded values go through the same checks
        // as typed text. Eight characters keep every accepted value inside int range, at most
        // 99,999,999.
        for (EditBox field : new EditBox[] { xBox, yBox, zBox }) {
            field.setFilter(ConsoleScreen::isSignedInteger);
            field.setMaxLength(8);
        }

        xBox.setValue(x);
        yBox.setValue(y);
        zBox.setValue(z);

        // Responders are attached only after seeding, so filling the fields does not send
        // set-target packets to the server.
        for (EditBox field : new EditBox[] { xBox, yBox, zBox }) {
            field.setResponder(s -> onCoordinateEdited());
        }

        launchButton = addRenderableWidget(new ThemedButton(
                left + 9, top + 79, 155, 16,
                Component.translatable("gui.aerowarp.launch"),
                b -> onLaunch()));

        // Applies the current phase and energy to the newly built widgets.
        updateWidgetStates();
    }

    private EditBox themedField(int x, int y) {
        // Unbordered because render paints its own plate and outline around each field.
        EditBox field = new EditBox(font, x, y, 48, 16, Component.literal("coordinate"));
        field.setBordered(false);
        field.setTextColor(TEXT_CREAM);
        // Color used once updateWidgetStates makes the field read-only during a warp.
        field.setTextColorUneditable(GOLD_DIM);
        return field;
    }

    private static boolean isSignedInteger(String s) {
        // Accepts the partial states "" and "-" so a field can be cleared or a negative number
        // started. "-12" passes; "1-2" and "+5" do not.
        return s.isEmpty() || s.equals("-") || s.matches("-?\\d+");
    }

    private void onCoordinateEdited() {
        // Runs on every accepted keystroke and always sends all three axes. A field holding "" or
        // "-" is sent as 0, so typing "-5" sends 0 and then -5 for that axis.
        int x = parseOrZero(xBox.getValue());
        int y = parseOrZero(yBox.getValue());
        int z = parseOrZero(zBox.getValue());
        PacketDistributor.sendToServer(new ServerboundConsoleSetTargetPayload(consolePos, new BlockPos(x, y, z)));
    }

    private static int parseOrZero(String s) {
        try {
            // Given the filter and the length cap, the exception only comes from "" or "-", which
            // map to 0.
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void onLaunch() {
        // A second guard besides the button's active state: a warp already under way sends
        // nothing.
        if (isWarpInProgress()) return;
        PacketDistributor.sendToServer(new ServerboundConsoleLaunchPayload(consolePos));
    }

    private void updateWidgetStates() {
        boolean shipFound = phase != ClientboundConsoleStatusPayload.PHASE_NO_SHIP;
        boolean inProgress = isWarpInProgress();
        if (launchButton != null) {
            // Launch needs a ship, no warp under way and enough energy; available 500 against cost
            // 800 leaves it inactive. The null checks cover calls made before init builds the
            // widgets.
            launchButton.active = shipFound && !inProgress && available >= cost;
        }
        for (EditBox field : new EditBox[] { xBox, yBox, zBox }) {
            if (field != null) field.setEditable(!inProgress);
        }
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Intentionally empty: no default screen background behind the console texture.
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int left = (width - WIDTH) / 2;
        int top = (height - HEIGHT) / 2 - 3;

        // Background: draw the source crop at the screen's explicit size.
        graphics.blit(BACKGROUND, left, top, WIDTH, HEIGHT,
                BG_U, BG_V, BG_SRC_WIDTH, BG_SRC_HEIGHT, 256, 256);

        // EditBox plate fills — drawn BEFORE super.render so widgets paint on top.
        for (EditBox field : new EditBox[] { xBox, yBox, zBox }) {
            // The plate extends 3 pixels past each field on every side, so a 48x16 field gets a
            // 54x22 box, and the outline traces that same box.
            graphics.fill(field.getX() - 3, field.getY() - 3,
                    field.getX() + field.getWidth() + 3, field.getY() + field.getHeight() + 3,
                    FIELD_FILL);
            graphics.renderOutline(field.getX() - 3, field.getY() - 3,
                    field.getWidth() + 6, field.getHeight() + 6, FIELD_BORDER);
        }

        // Draws the widgets over the plates; the title and status text come after so they sit on
        // top.
        super.render(graphics, mouseX, mouseY, partialTick);

        // Title — gold brand
        graphics.drawCenteredString(font, title, width / 2, top + 10, GOLD);

        // Exactly one status form shows: no ship, a phase label while a warp runs, or cost and
        // available energy otherwise.
        if (phase == ClientboundConsoleStatusPayload.PHASE_NO_SHIP) {
            graphics.drawString(font, Component.translatable("gui.aerowarp.no_ship").withStyle(ChatFormatting.RED),
                    left + 9, top + 44, 0xFFFFFF);
        } else if (isWarpInProgress()) {
            // Builds the key from phaseKey, e.g. "gui.aerowarp.collapsing".
            graphics.drawString(font, Component.translatable("gui.aerowarp." + phaseKey()).withStyle(ChatFormatting.GOLD),
                    left + 9, top + 44, 0xFFFFFF);
        } else {
            graphics.drawString(font, Component.translatable("gui.aerowarp.cost",
                    String.format("%,d", cost)),
                    left + 9, top + 44, TEXT_CREAM);
            // Green when available covers cost, red otherwise, which is the same rule that enables
            // the launch button.
            graphics.drawString(font, Component.translatable("gui.aerowarp.available",
                    String.format("%,d", available)),
                    left + 9, top + 54,
                    available >= cost ? 0x55FF55 : 0xFF5555);
        }

        // Core presence line — placed under the state line
        boolean coreConnected = linkedCoreCount > 0;
        // Any linked core counts as connected; zero shows the red warning.
        graphics.drawString(font,
                Component.translatable(coreConnected ? "gui.aerowarp.core_connected" : "gui.aerowarp.core_not_connected"),
                left + 9, top + 66, coreConnected ? GOLD_DIM : 0xFF5555);
    }

    private String phaseKey() {
        // Any in-progress phase other than collapsing or reappearing shows the charging label.
        return switch (phase) {
            case ClientboundConsoleStatusPayload.PHASE_COLLAPSING -> "collapsing";
            case ClientboundConsoleStatusPayload.PHASE_REAPPEARING -> "reappearing";
            default -> "charging";
        };
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player game running while the console is open, so the
        // server can keep sending status.
        return false;
    }

    // ---- Themed button — local to this Screen ----
    // Standard Button drawn with a flat fill, a 1-pixel border and centered text
    // instead of the vanilla button sprite.
    private static final class ThemedButton extends Button {
        ThemedButton(int x, int y, int width, int height, Component message, OnPress onPress) {
            // The last argument is the narration supplier; it returns the default narration
            // unchanged.
            super(x, y, width, height, message, onPress, supplier -> supplier.get());
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // Inactive wins over hover, so a disabled button never lights up under the mouse.
            int fill;
            int border;
            int text;
            if (!this.active) {
                fill = 0xFF0A0D28;
                border = 0xFF2A3560;
                text = 0xFF556088;
            } else if (this.isHoveredOrFocused()) {
                fill = 0xFF223066;
                border = FIELD_BORDER;
                text = GOLD;
            } else {
                fill = FIELD_FILL;
                border = FIELD_BORDER;
                text = TEXT_CREAM;
            }
            graphics.fill(this.getX(), this.getY(),
                    this.getX() + this.getWidth(), this.getY() + this.getHeight(), fill);
            graphics.renderOutline(this.getX(), this.getY(), this.getWidth(), this.getHeight(), border);
            // Vertically centers 8-pixel-high text; a 16-pixel button places it 4 pixels down.
            graphics.drawCenteredString(Minecraft.getInstance().font, this.getMessage(),
                    this.getX() + this.getWidth() / 2,
                    this.getY() + (this.getHeight() - 8) / 2,
                    text);
        }
    }
}
