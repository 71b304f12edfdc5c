// Stand-in for Minecraft's CreativeModeTab (the host game is not to be had here).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    private final Component title;
    private final DisplayItemsGenerator displayItems;

    private CreativeModeTab(Builder builder) {
        title = builder.title;
        displayItems = builder.displayItems;
    }

    public static Builder builder() { return new Builder(); }

    public Component getDisplayName() { return title; }

    public List<ItemStack> getDisplayItems() {
        List<ItemStack> items = new ArrayList<>();
        // Runs the generator afresh on each call, whereas Minecraft returns the items gathered
        // when the tab's contents were last built.
        displayItems.accept(new ItemDisplayParameters(), items::add);
        return items;
    }

    /**
     * Empty here, while Minecraft's parameters carry the enabled features and the permission flag.
     */
    public static class ItemDisplayParameters {
    }

    public interface Output {
        /** accept */
        void m_246342_(ItemStack stack);
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private Component title;
        private DisplayItemsGenerator displayItems;

        /** title */
        public Builder m_257941_(Component title) { this.title = title; return this; }

        /** icon: the host draws it, which is not stood in here */
        public Builder m_257737_(Supplier<ItemStack> icon) { return this; }

        /** displayItems */
        public Builder m_257501_(DisplayItemsGenerator displayItems) { this.displayItems = displayItems; return this; }

        /** build */
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }
}
