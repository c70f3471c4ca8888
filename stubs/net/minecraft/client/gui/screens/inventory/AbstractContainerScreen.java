// Stand-in for the host (Minecraft): a screen over a menu, drawing its slots and passing slot clicks to both sides.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected final Component playerInventoryTitle = Component.literal("Inventory");
    protected int imageWidth = 176, imageHeight = 166, leftPos, topPos;
    private Slot hoveredSlot;

    public AbstractContainerScreen(T menu, Inventory inv, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        super.render(g, mx, my, pt);
        g.pose().pushPose();
        g.pose().translate(leftPos, topPos, 0);
        hoveredSlot = slotAt(mx, my);
        for (Slot s : menu.slots) {
            ItemStack st = s.getItem();
            if (!st.isEmpty()) {
                g.fill(s.x + 1, s.y + 1, s.x + 15, s.y + 15, 0xFF8B8B8B);
                // Items show as a grey square with the first letter of their name, not as their
                // icon as in Minecraft.
                g.drawString(font, st.getHoverName().getString().substring(0, 1), s.x + 5, s.y + 4, 0xFFFFFFFF, true);
                if (st.getCount() > 1) { String n = String.valueOf(st.getCount()); g.drawString(font, n, s.x + 17 - font.width(n), s.y + 9, 0xFFFFFFFF, true); }
            }
            if (s == hoveredSlot) g.fill(s.x, s.y, s.x + 16, s.y + 16, 0x80FFFFFF);
        }
        renderLabels(g, mx, my);
        g.pose().popPose();
    }

    @Override
    public void renderBackground(GuiGraphics g, int mx, int my, float pt) {
        super.renderBackground(g, mx, my, pt);
        renderBg(g, pt, mx, my);
    }

    protected abstract void renderBg(GuiGraphics g, float pt, int mx, int my);

    protected void renderLabels(GuiGraphics g, int mx, int my) { g.drawString(font, title, 8, 6, 0xFF404040, false); }

    protected void renderTooltip(GuiGraphics g, int mx, int my) {
        if (menu.getCarried().isEmpty() && hoveredSlot != null && hoveredSlot.hasItem())
            g.renderComponentTooltip(font, List.of(hoveredSlot.getItem().getHoverName()), mx, my);
    }

    private Slot slotAt(double mx, double my) {
        for (Slot s : menu.slots)
            if (mx >= leftPos + s.x - 1 && mx < leftPos + s.x + 17 && my >= topPos + s.y - 1 && my < topPos + s.y + 17) return s;
        return null;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (super.mouseClicked(mx, my, button)) return true;
        Slot s = slotAt(mx, my);
        if (s == null) return false;
        Player p = minecraft.player;
        // A click here always uses PICKUP, so shift-click never becomes QUICK_MOVE. It also runs
        // directly on both the client menu and the server player's menu, where Minecraft sends the
        // click to the server as a packet.
        menu.clicked(s.index, button, ClickType.PICKUP, p);
        ServerPlayer sp = p.level().getServer().getPlayerList().getPlayer(p.getUUID());
        if (sp != null && sp.containerMenu.containerId == menu.containerId)
            sp.containerMenu.clicked(s.index, button, ClickType.PICKUP, sp);
        return true;
    }
}
