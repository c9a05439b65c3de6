// Stand-in for Minecraft's integrated server: one flat overworld, a task queue run on the next tick, the commands.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.PermissionSet;

public class MinecraftServer implements CommandSource {
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final ServerLevel overworld = new ServerLevel(this);
    private Commands commands;
    private Consumer<String> eventSink = line -> { };

    public ServerLevel overworld() {
        return overworld;
    }

    /** Queues a task for the start of the next tick, as the server thread would run it. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tickServer() {
        List<Runnable> due = new ArrayList<>(tasks);
        tasks.clear();
        due.forEach(Runnable::run);
        overworld.tick();
    }

    /** Made on first use, after the mods' entrypoints have registered their commands. */
    public Commands getCommands() {
        if (commands == null) {
            commands = new Commands(Commands.CommandSelection.INTEGRATED);
        }
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, overworld, PermissionSet.ALL_PERMISSIONS, null);
    }

    public void setEventSink(Consumer<String> sink) {
        this.eventSink = sink;
    }

    public void report(String line) {
        eventSink.accept(line);
    }

    @Override
    public void sendSystemMessage(Component message) {
        report(message.getString());
    }
}
