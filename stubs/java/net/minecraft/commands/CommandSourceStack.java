// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, with which permissions.
package net.minecraft.commands;

import java.util.function.Supplier;

import org.jspecify.annotations.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.Entity;

/**
 * A source stack with no position, rotation or name; success and failure messages both go to the
 * one source, and the text of the latest of each is kept.
 */
public class CommandSourceStack {
    private final CommandSource source;
    private final ServerLevel level;
    private final PermissionSet permissions;
    private final @Nullable Entity entity;
    // Kept so tests can read the outcome of the last command.
    private @Nullable String lastSuccess;
    private @Nullable String lastFailure;

    public CommandSourceStack(CommandSource source, ServerLevel level, PermissionSet permissions,
            @Nullable Entity entity) {
        this.source = source;
        this.level = level;
        this.permissions = permissions;
        this.entity = entity;
    }

    public @Nullable ServerPlayer getPlayer() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public PermissionSet permissions() {
        return permissions;
    }

    /**
     * broadcastToAdmins is ignored, unlike the game, which also sends the message to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        Component text = message.get();
        lastSuccess = text.getString();
        source.sendSystemMessage(text);
    }

    public void sendFailure(Component message) {
        lastFailure = message.getString();
        source.sendSystemMessage(message);
    }

    public @Nullable String getLastSuccess() {
        return lastSuccess;
    }

    public @Nullable String getLastFailure() {
        return lastFailure;
    }
}
