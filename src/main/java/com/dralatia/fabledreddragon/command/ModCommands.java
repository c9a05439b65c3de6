/*
 * Registers a "/dragon skip egg" command that finds a dragon egg block entity near the calling
 * player and forces it to hatch. initialize hooks the command registration callback, register
 * builds the literal tree behind a moderator permission check, and skipEgg runs the search and
 * reports the result.
 */
package com.dralatia.fabledreddragon.command;

import com.mojang.brigadier.CommandDispatcher;
import com.dralatia.fabledreddragon.block.FabledDragonEggBlockEntity;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class ModCommands {
    private static final int SEARCH_RADIUS = 16;

    private ModCommands() {
    }

    public static void initialize() {
        CommandRegistrationCallback.EVENT.register(ModCommands::register);
    }

    private static void register(
            CommandDispatcher<CommandSourceStack> dispatcher,
            CommandBuildContext registryAccess,
            Commands.CommandSelection environment
    ) {
        // The requires predicate keeps sources without moderator permission from seeing or running
        // the command.
        dispatcher.register(Commands.literal("dragon")
                .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_MODERATOR))
                .then(Commands.literal("skip")
                        .then(Commands.literal("egg")
                                .executes(ctx -> skipEgg(ctx.getSource()))
                        )
                )
        );
    }

    private static int skipEgg(CommandSourceStack source) {
        // getPlayer returns null when the source is not a player, such as the server console, and
        // the search needs a player position.
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.literal("Must be run by a player."));
            return 0;
        }

        ServerLevel level = source.getLevel();
        BlockPos origin = player.blockPosition();

        FabledDragonEggBlockEntity best = null;
        // The scan covers a 33 by 9 by 33 box, which is 9801 positions, and looks up a block
        // entity at each one.
        double bestScore = Double.MAX_VALUE;

        // Eggs that are already hatching are preferred over idle ones.
        for (BlockPos pos : BlockPos.betweenClosed(
                origin.offset(-SEARCH_RADIUS, -4, -SEARCH_RADIUS),
                origin.offset(SEARCH_RADIUS, 4, SEARCH_RADIUS))) {
            BlockEntity be = level.getBlockEntity(pos);
            if (!(be instanceof FabledDragonEggBlockEntity egg)) {
                continue;
            }
            double dist = pos.distSqr(origin);
            // Idle eggs get 1000 added to their squared distance. A hatching egg at squared
            // distance 200 therefore beats an idle egg at 10, which scores 1010. Because the
            // comparison is strict, ties keep the egg found first.
            double score = egg.isHatching() ? dist : dist + 1000.0;
            if (score < bestScore) {
                bestScore = score;
                best = egg;
            }
        }

        if (best == null) {
            // The message gives the horizontal radius, but the vertical search reaches only 4
            // blocks up and down.
            source.sendFailure(Component.literal("No fabled dragon egg within " + SEARCH_RADIUS + " blocks."));
            return 0;
        }

        // The position is read before forceHatch so that the success message does not depend on
        // the egg's state after hatching.
        BlockPos hatchPos = best.getBlockPos();
        best.forceHatch(level);
        source.sendSuccess(() -> Component.literal(
                "Skipped hatch at " + hatchPos.getX() + ", " + hatchPos.getY() + ", " + hatchPos.getZ() + "."
        ), true);
        return 1;
    }
}
