// Stand-in for Fabric Loader's launcher and the game's integrated server start: entrypoints, a flat world, typed commands.
package net.fabricmc.loader.impl.launch;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.impl.metadata.ModJsons;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Launcher {
    private static boolean initialized;

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = boot();
        ServerPlayer player = player(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                System.out.println("> " + line.trim());
                run(server, player, line.trim());
            }
        }
    }

    /** Starts the game as main does, without reading input: mods once per JVM, then a fresh server and world. */
    public static synchronized MinecraftServer boot() throws Exception {
        if (!initialized) {
            initialized = true;
            // Every mod's main entrypoints run before any client one, as on a client start.
            for (Object entrypoint : entrypoints("main")) {
                ((ModInitializer) entrypoint).onInitialize();
            }
            // Client entrypoints run on every boot here; Fabric Loader runs them only in a client
            // environment.
            for (Object entrypoint : entrypoints("client")) {
                ((ClientModInitializer) entrypoint).onInitializeClient();
            }
        }
        MinecraftServer server = new MinecraftServer();
        server.setEventSink(System.out::println);
        ServerLevel level = server.overworld();
        for (int x = -64; x < 64; x++) {
            for (int z = -64; z < 64; z++) {
                for (int y = -64; y <= -61; y++) {
                    level.setBlock(new BlockPos(x, y, z), Blocks.BEDROCK.defaultBlockState(), Block.UPDATE_ALL);
                }
                level.setBlock(new BlockPos(x, -60, z), Blocks.GRASS_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        ServerPlayer player = new ServerPlayer(level, "Player");
        player.setPermissions(PermissionSet.ALL_PERMISSIONS);
        player.snapTo(0.5, -59, 0.5, 0.0F, 0.0F);
        level.addFreshEntity(player);
        return server;
    }

    public static ServerPlayer player(MinecraftServer server) {
        return (ServerPlayer) server.overworld().players().get(0);
    }

    /**
     * Runs one typed line as the player, then advances the world: by N ticks for "/tick N", else by one.
     * Returns the command's result (0 on failure).
     */
    public static int run(MinecraftServer server, ServerPlayer player, String line) {
        String[] words = (line.startsWith("/") ? line.substring(1) : line).split(" ");
        int result;
        try {
            result = switch (words[0]) {
                case "setblock" -> setBlock(player, words);
                case "summon" -> summon(player, words);
                // A bare count steps the server here; vanilla /tick takes subcommands such as step
                // and freeze.
                case "tick" -> {
                    int ticks = Integer.parseInt(words[1]);
                    for (int i = 0; i < ticks; i++) {
                        server.tickServer();
                    }
                    player.sendSystemMessage(Component.literal("Ticked " + ticks + " times"));
                    yield ticks;
                }
                default -> server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
            };
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            player.sendSystemMessage(Component.literal("Bad arguments: " + line));
            result = 0;
        }
        // Every line except tick also advances the world one tick, which vanilla commands do not
        // do.
        if (!words[0].equals("tick")) {
            server.tickServer();
        }
        return result;
    }

    // Plain stand-in for vanilla /setblock X Y Z ID.
    private static int setBlock(ServerPlayer player, String[] words) {
        // Only plain integers parse here; vanilla /setblock also takes ~ and ^ forms, which end in
        // Bad arguments.
        BlockPos pos = new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(words[4]));
        if (block == null) {
            player.sendSystemMessage(Component.literal("Unknown block: " + words[4]));
            return 0;
        }
        boolean changed = player.level().setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        player.sendSystemMessage(Component.literal(changed
                ? "Set " + pos.getX() + " " + pos.getY() + " " + pos.getZ() + " to " + words[4]
                : "Could not set the block"));
        return changed ? 1 : 0;
    }

    // Plain stand-in for vanilla /summon ID X Y Z.
    private static int summon(ServerPlayer player, String[] words) {
        ServerLevel level = player.level();
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(words[1]));
        Entity entity = type == null ? null : type.create(level, EntitySpawnReason.COMMAND);
        if (entity == null) {
            player.sendSystemMessage(Component.literal("Unknown entity: " + words[1]));
            return 0;
        }
        // All three coordinates are required; vanilla /summon uses the source's position when they
        // are left out.
        double x = Double.parseDouble(words[2]);
        double y = Double.parseDouble(words[3]);
        double z = Double.parseDouble(words[4]);
        entity.snapTo(x, y, z, 0.0F, 0.0F);
        if (entity instanceof Mob mob) {
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(entity.blockPosition()), EntitySpawnReason.COMMAND, null);
        }
        if (!level.addFreshEntity(entity)) {
            player.sendSystemMessage(Component.literal("Could not summon " + words[1]));
            return 0;
        }
        player.sendSystemMessage(Component.literal("Summoned " + words[1] + " at " + x + " " + y + " " + z));
        return 1;
    }

    // Entrypoint objects of one kind, from every fabric.mod.json on the class path.
    private static List<Object> entrypoints(String kind) throws Exception {
        List<Object> out = new ArrayList<>();
        for (String name : ModJsons.listed(Launcher.class.getClassLoader(), "value", "entrypoints", kind)) {
            out.add(Class.forName(name).getDeclaredConstructor().newInstance());
        }
        return out;
    }
}
