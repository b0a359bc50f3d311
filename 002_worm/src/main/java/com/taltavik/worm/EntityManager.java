/*
 * Keeps the list of entities and draws them in two passes: drawEntities paints layer -1 entities
 * at once and queues the rest, then drawDeferred paints the queue and empties it. Both calls are
 * needed each frame in that order, or queued entities pile up or never appear.
 */
package com.taltavik.worm;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

final class EntityManager implements Runnable{
	GameEngine2 world;
	int frameRate;
	int screenWidth;
	int screenHeight;
	Vector entities;
	private Vector deferredEntities;
	
	/**
	 * Both arguments are ignored and the screen size is fixed at 240 by 320. A failure while
	 * building the fields is swallowed, leaving the unbuilt ones null.
	 */
	EntityManager(GameCanvas canvas, boolean init) {
		try{
            screenWidth = 240;
            screenHeight = 320;
            world = new GameEngine2();
            entities = new Vector();
            deferredEntities = new Vector();
        }catch(Exception e){}
	}
	
	final void addEntity(final Entity entity){
        if(entity != null)
            entities.addElement(entity);
    }
	
	 final void drawEntities(final Graphics graphics){
        for(int i = 0; i < entities.size(); i++){
            Entity entity = (Entity)entities.elementAt(i);
            // Entities with kind 99 are not drawn.
            if(entity.kind == 99)
                continue;
            
            if(entity.layer == -1){
                entity.draw(graphics, entity.getPosition().left , entity.getPosition().top);
                continue;
            }
            deferredEntities.addElement(entity);
            
        }
    }
	 
	 public final void drawDeferred(final Graphics graphics){
        for(int i = 0; i < deferredEntities.size(); i++){
            final Entity entity = (Entity)deferredEntities.elementAt(i);
            entity.draw(graphics,entity.getPosition().left , entity.getPosition().top);
        }
        deferredEntities.removeAllElements();
    }
	 
	 final public void removeEntity(Entity entity)
	    {        
	           entities.removeElement(entity);         
	    }

	@Override
	public void run() {
	}
}
