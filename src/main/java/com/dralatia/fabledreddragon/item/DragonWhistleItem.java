/*
 * Whistle item that, on the server, plays the whistle sound at the user and starts a whistle
 * recall on each tame dragon that player owns in that level. On the client the use returns success
 * at once, so the use is shown while the server does the work.
 */
package com.dralatia.fabledreddragon.item;

import com.dralatia.fabledreddragon.entity.FabledDragonEntity;
import com.dralatia.fabledreddragon.registry.ModEntities;
import com.dralatia.fabledreddragon.registry.ModSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * Recalls every tame dragon its user owns in the level.
 */
public class DragonWhistleItem extends Item {

    public DragonWhistleItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The recall is the server's; the client only shows the use.
        if (!(level instanceof ServerLevel server)) {
            return InteractionResult.SUCCESS;
        }
        server.playSound(null, player.getX(), player.getY(), player.getZ(), ModSounds.WHISTLE, SoundSource.PLAYERS, 1.0f, 1.0f);
        // Both conditions must hold, so wild dragons and other players' dragons ignore the
        // whistle; with no match only the sound plays.
        for (FabledDragonEntity dragon : server.getEntities(ModEntities.FABLED_DRAGON,
                dragon -> dragon.isTame() && dragon.isOwnedBy(player))) {
            dragon.beginWhistleRecall(player);
        }
        return InteractionResult.SUCCESS_SERVER;
    }
}
