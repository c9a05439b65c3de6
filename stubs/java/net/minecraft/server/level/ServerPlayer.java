// Stand-in for Minecraft's ServerPlayer: a player on the server, with permissions and a command source.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player implements CommandSource {
    private PermissionSet permissions = PermissionSet.NO_PERMISSIONS;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public void setPermissions(PermissionSet permissions) {
        this.permissions = permissions;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, level(), permissions, this);
    }

    @Override
    public void sendSystemMessage(Component message) {
        // Minecraft sends the message to this player's client; here it goes to the server's report
        // sink, prefixed with the player's name.
        level().getServer().report("[" + getPlainTextName() + "] " + message.getString());
    }
}
