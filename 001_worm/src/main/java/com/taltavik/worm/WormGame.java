/*
 * Runs a worm game on top of one shared SpriteManager. initialize creates the manager, and
 * startGame loads every image, places the player and spawns the first food and bonus items. After
 * that, update is called once per frame: it steps enemies, removes expired sprites, resolves
 * player collisions, steers the player from input and draws the frame. Most state is static
 * (level, player, score, round flags), so the static helpers handleEvent, spawnFood, spawnBonus
 * and resetGame all work on the same game. Sprites are told apart by integer kind tags, and
 * releaseResources drops the loaded images again.
 */
package com.taltavik.worm;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//the game logic and processing are implemented here
final class WormGame {
    private GameMIDlet midlet;
    /**
     * Every draw made by update, drawScore and drawActors goes to this one context, which
     * initialize stores once.
     */
    private Graphics graphics;				//pointer to graphics context required for drawing
    
    static Random random = new Random();     //random number generator
    
    /**
     * startGame sets this from the supports.mixing system property; it is true only when that
     * property reads "true", ignoring case and surrounding spaces.
     */
    static boolean mixingSupported = false;
    
    static GameCanvas gameScreen;
    
    /**
     * The one sprite manager that every static helper shares; initialize creates it, and update
     * walks its sprite list each frame.
     */
    static SpriteManager level;

    static Image backgroundImage;                   //background image
    
    private static Image scoreIcon;
    static Image[] digitImages;
    /**
     * The kind-99 sprite built in startGame; update moves it directly from input and never calls
     * its own update.
     */
    static AnimatedSprite player;
    
    /**
     * Frames left before the player's animation is set back to sequence 0; update lowers it by one
     * per frame while it is positive.
     */
    static int countdown = 0;
    static boolean isFinished;
    /**
     * Guards the game-over branch of handleEvent so the score is saved and the menu moved only
     * once per game; startGame and resetGame clear it.
     */
    private static boolean scoreRecorded;
    
    /**
     * While this is true, update stops steering the player, hides it, and draws the sprite layer
     * over the tail instead of under it.
     */
    static boolean isRoundOver;
    /**
     * Pixels the player moves per update along the unit input direction.
     */
    private static float speedFactor;
    static int levelNumber ;   //level no
    /**
     * One flag per food image (food0 to food16), marking the images already used in the current
     * spawnFood call.
     */
    private static boolean[] slotUsed = new boolean[17];
    /**
     * Whole-screen rectangle set in startGame and given to every enemy that handleEvent creates as
     * its bounds.
     */
    public static Rect screenBounds;
   
    /**
     * Counts food items placed by spawnFood since the last start or reset.
     */
    static int eatenCount;
    
    static int score;
    
    //last normalized movement direction
    private float dirX;
	/**
	 * Together with dirX above: dirX is the x part of the input direction and dirY its negated y
	 * part; only the frame choice in update reads them.
	 */
	private float dirY;
    
    /**
     * Tail emitter; update recentres it on the player each frame and drawActors draws it before
     * the player.
     */
    private Emitter snake;
    
    //constructors
    WormGame() {
    }
    
    /**
     * Keeps the MIDlet reference; the no-argument constructor leaves it null.
     */
    WormGame(GameMIDlet midlet) {
        this.midlet = midlet;
    }
    
    //initialize the game
    final boolean initialize(GameCanvas canvas, boolean fullScreenMode, Graphics g) {
        // Returns false if building the sprite manager throws. The canvas and graphics are stored
        // before that point, so they are kept even on failure.
        try {
        	graphics = g;
            gameScreen = canvas; //pointer to game canvas             
            //initialize the game map and background
            level = new SpriteManager(canvas, true);
            if(level==null) {
                return false;
            }
            //level handling
           level.frameRate = 30;
            
        } catch (Exception e) {
            //handle exception
            return false;
        }
        
        return true;
    }
    
    final void startGame() {
        // Any exception in the loading below is printed and skips the rest of the loading, but the
        // mixing check after this try still runs.
        try {
            //reset all game state
            isFinished = false;
            scoreRecorded = false;
            isRoundOver = false;
            speedFactor = 5;
            levelNumber = 1;
            eatenCount= 0;
             score = 0;
             // startGame resets the same counters as resetGame; these bounds are later handed to
             // every enemy that handleEvent spawns.
             screenBounds = new Rect(0, 0,level.screenWidth ,level.screenHeight);
            
            //create player sprite
            try {
        			// Two strips go into the player's image set, the player.png frames first and
        			// then the player_eat.png frames; splitTilesReversed cuts each strip into
        			// twelve 32x32 tiles in one row.
        			ImageSet imageLoader = new ImageSet(2);
        			imageLoader.addFrames(ImageSet.splitTilesReversed(ImageSet.loadImage("/worm/player.png"),0,0,12,1,32,32), 0);
                     imageLoader.addFrames(ImageSet.splitTilesReversed(ImageSet.loadImage("/worm/player_eat.png"),0,0,12,1,32,32), 0);
        			Rect playerBounds = new Rect(0, 0, level.screenWidth, level.screenHeight);
        			// Kind 99 marks the player, and the collision tests in update look for exactly
        			// this value.
        			player = new AnimatedSprite(imageLoader, 0, 0, playerBounds, 0, 99); // player
        			// Centres the player: left = screenWidth/2 - frameWidth/2, so on a 240-wide
        			// screen a 32-wide frame starts at x 104.
        			player.setPosition(level.screenWidth/2 - player.getFrameWidth()/2 , level.screenHeight/2 - player.getFrameHeight()/2 );
        			player.setVelocity(0, 0);
        			level.addSprite(player);
     		   } catch (Exception e) {
        			// If this block throws, player keeps its previous value (null on a first
        			// start) while the rest of the loading goes on.
        			System.out.println("errror:"+e);
        		}     		
            //create background image
            backgroundImage = ImageSet.loadImage("/worm/bg.png");
           scoreIcon = ImageSet.loadImage("/worm/ui/score.png");
            digitImages = new Image[10];

            // The digit images are stored at the index equal to their digit value, which drawScore
            // relies on.
            for(int i=0; i<10; i++) {
                digitImages[i] = ImageSet.loadImage("/worm/ui/"+i);
            }
            
         	 // Each food image becomes a one-element array holding the whole image; spawnFood
         	 // reads element 0 both to build the sprite and to measure it.
         	 try {	
                 
                 Image temp = ImageSet.loadImage("/worm/eatable/food0.png");
                 FoodImages.food0 = ImageSet.splitGrid(temp, 0, 0, 1,1, temp.getWidth(), temp.getHeight());
              
                 
                 temp = ImageSet.loadImage("/worm/eatable/food1.png");
                 FoodImages.food1 = ImageSet.splitGrid(temp, 0, 0, 1,1, temp.getWidth(), temp.getHeight());
               
                temp = ImageSet.loadImage("/worm/eatable/food2.png");
                FoodImages.food2 = ImageSet.splitGrid(temp, 0, 0, 1,1, temp.getWidth(), temp.getHeight());
                
                temp = ImageSet.loadImage("/worm/eatable/food3.png");
                FoodImages.food3 = ImageSet.splitGrid(temp, 0, 0, 1,1, temp.getWidth(), temp.getHeight());
               
                temp = ImageSet.loadImage("/worm/eatable/food4.png");
                FoodImages.food4 = ImageSet.splitGrid(temp, 0, 0, 1,1, temp.getWidth(), temp.getHeight());
              
                temp = ImageSet.loadImage("/worm/eatable/food5.png");
                FoodImages.food5 = ImageSet.splitGrid(temp, 0, 0, 1,1, temp.getWidth(), temp.getHeight());
               
                temp = ImageSet.loadImage("/worm/eatable/food6.png");
                FoodImages.food6 = ImageSet.splitGrid(temp, 0, 0, 1,1, temp.getWidth(), temp.getHeight());
               
                temp = ImageSet.loadImage("/worm/eatable/food7.png");
                FoodImages.food7 = ImageSet.splitGrid(temp, 0, 0, 1,1, temp.getWidth(), temp.getHeight());
                
                temp = ImageSet.loadImage("/worm/eatable/food8.png");
                FoodImages.food8 = ImageSet.splitGrid(temp, 0, 0, 1,1, temp.getWidth(), temp.getHeight());
               
                temp = ImageSet.loadImage("/worm/eatable/food9.png");
                FoodImages.food9 = ImageSet.splitGrid(temp, 0, 0, 1,1, temp.getWidth(), temp.getHeight());
                
                temp = ImageSet.loadImage("/worm/eatable/food10.png");
                FoodImages.food10 = ImageSet.splitGrid(temp, 0, 0, 1,1, temp.getWidth(), temp.getHeight());
              
                temp = ImageSet.loadImage("/worm/eatable/food11.png");
                FoodImages.food11 = ImageSet.splitGrid(temp, 0, 0, 1,1, temp.getWidth(), temp.getHeight());
               
                temp = ImageSet.loadImage("/worm/eatable/food12.png");
                FoodImages.food12 = ImageSet.splitGrid(temp, 0, 0, 1,1, temp.getWidth(), temp.getHeight());
              
                temp = ImageSet.loadImage("/worm/eatable/food13.png");
                FoodImages.food13 = ImageSet.splitGrid(temp, 0, 0, 1,1, temp.getWidth(), temp.getHeight());
                
                temp = ImageSet.loadImage("/worm/eatable/food14.png");
                FoodImages.food14 = ImageSet.splitGrid(temp, 0, 0, 1,1, temp.getWidth(), temp.getHeight());
               
                temp = ImageSet.loadImage("/worm/eatable/food15.png");
                FoodImages.food15 = ImageSet.splitGrid(temp, 0, 0, 1,1, temp.getWidth(), temp.getHeight());
               
                temp = ImageSet.loadImage("/worm/eatable/food16.png");
                FoodImages.food16 = ImageSet.splitGrid(temp, 0, 0, 1,1, temp.getWidth(), temp.getHeight());
               
		     }
             catch (Exception e) {
            	 // A failure here stops the later food images from loading, but the rest of
            	 // startGame still runs.
            	 System.out.println("Error:Food3sn:"+e);
		      }          	
     		
     		EffectImages.loadFrames();
     		EnemyImages. loadEnemyImages();
     		
     		// Must run after the food images and EffectImages.loadFrames, because spawnFood reads
     		// FoodImages and EffectImages.growFrames to size and centre its items.
     		spawnFood();
     		spawnBonus();
     		
     		// The tail's start position is replaced every update so that it follows the player;
     		// the other arguments are passed through as written.
     		snake=new Emitter(ImageSet.splitGrid(ImageSet.loadImage("/worm/tail.png"),0,0,11,1,20,20),new Vec2( 100,100),new Vec2(0,0),0,300,35);
            
        } catch(Exception e) {
           System.out.println("GameStart:Exception:"+e);
        }
        
        //check whether sound mixing is supported
        String mixing = System.getProperty("supports.mixing");
        // A missing property is treated the same as any value other than "true".
        if(mixing != null) {
            mixing = mixing.trim().toLowerCase();
            
            //mixing sound supported ?
            mixingSupported = mixing.equals("true");
        }
        else {
            //property not reported, assume no mixing
            mixingSupported = false;
        }
    }
    
    /**
     * Draws the icon at (5,5), then the decimal digits of score from left to right starting at
     * (5,23), placing each digit after the previous one's width. Example: score 305 draws the
     * images for 3, 0 and 5. Each character is used as an index into digitImages, so score is
     * expected to be non-negative.
     */
    private void drawScore()
    {
    	 graphics.drawImage(scoreIcon, 5, 5, 0);
 		  //set the score position
           int i, xpos = 0;
           int digit;
 			int ypos = 23;
 			String str = ""+score+"";
 					
 					for(i=0; i<str.length(); i++) {
 						digit = Integer.parseInt(str.charAt(i)+"");
 						
 						Image img = digitImages[digit];
 						graphics.drawImage(img, xpos+5, ypos, 0);
 						
 						xpos += digitImages[digit].getWidth();
 					}
    }
    
    //main logic update routine
    final void update() {
        // countdown counts frames; when it runs out, the player switches to animation sequence 0.
        if(countdown>0) {
        	countdown--;
        	
        	if(countdown<=0) {
        		countdown=0;
        		player.setSequence(0,false, -1);
        	}
        }
        // The sprite list is walked by index because sprites can be removed during the walk. Each
        // pass updates one sprite, drops it if its update reports 1003, and then tests it against
        // every other sprite.
        SpriteManager objManager = level;
       
        // update all sprites
        for(int i=0;i<objManager.sprites.size();i++) {
                AnimatedSprite sprite = (AnimatedSprite)(objManager.sprites.elementAt(i));
                
                // Copy of the bounds before this frame's update, restored below when a collision
                // handler returns true.
                Rect temp = new Rect(sprite.bounds);
                int lifeReturn = 0;
				// kind is a type tag: 99 is the player, 100 is food and 3000 to 3003
				// are the four enemy kinds. The collision checks and spawn code below rely on
				// these same values.
				if(sprite.kind==99) //player
                {
					// The player is not updated here; its position is set from input further down,
					// and 1001 only means keep it.
					lifeReturn=1001;
                }
				else
					if(sprite.kind==3000||sprite.kind==3001||sprite.kind==3002||sprite.kind==3003) //enemies
					{
		               	
                    // ownerId acts as a per-enemy frame counter here. Every 100 frames (150 for
                    // kind 3000+3), the enemy picks a new heading, which changes only the signs of
                    // its velocity and never its speed.
                    switch(sprite.kind) {
                        
                        case 3000:
						 	sprite.ownerId+= 1;
							if(sprite.ownerId >= 100)
							{
								// random.nextInt() can be negative, so % 2 yields -1, 0 or 1.
								// Testing for 0 keeps only even values, about half the draws, so
								// each axis flips with roughly even odds.
								sprite.ownerId = 0;
								
								//Bounce in different direction
								if(random.nextInt() % 2 == 0)
									sprite.velocity.x = -sprite.velocity.x;		//invert horizontal direction
									
								if(random.nextInt() % 2 == 0)
									sprite.velocity.y = -sprite.velocity.y;		//invert vertical direction
							}
							lifeReturn = sprite.update();
							break;
							
						case 3001:
							sprite.ownerId+= 1;
							if(sprite.ownerId >= 100)
							{
								// Steers by sign only: x speed turns positive when the player's
								// left edge is further right, and negative otherwise, including
								// when the two edges are equal; y works the same way with the top
								// edges.
								sprite.ownerId = 0;
								
								//Move in player's direction
								if((player.bounds.left - sprite.bounds.left) > 0)
									sprite.velocity.x = Math.abs(sprite.velocity.x);		//+ve horizontal direction
								else
									sprite.velocity.x = -Math.abs(sprite.velocity.x);		//-ve horizontal direction
									
								if((player.bounds.top - sprite.bounds.top) > 0)
									sprite.velocity.y = Math.abs(sprite.velocity.y);		//+ve vertical direction
								else
									sprite.velocity.y = -Math.abs(sprite.velocity.y);		//-ve vertical direction
							}
							lifeReturn = sprite.update();
							break;
							
						case 3002:
							sprite.ownerId+= 1;
							if(sprite.ownerId >= 100)
							{
								sprite.ownerId = 0;
								
								// A coin flip decides whether this retarget uses the random bounce
								// of kind 3000 or the chase of kind 3001.
								if(random.nextInt() % 2==0)
								{
									//Bounce in different direction
									if(random.nextInt() % 2 == 0)
										sprite.velocity.x = -sprite.velocity.x;		//invert horizontal direction
									
									if(random.nextInt() % 2 == 0)
										sprite.velocity.y = -sprite.velocity.y;		//invert vertical direction
								}
								else {
									//Move in player's direction
									if((player.bounds.left - sprite.bounds.left) > 0)
										sprite.velocity.x = Math.abs(sprite.velocity.x);		//+ve horizontal direction
									else
										sprite.velocity.x = -Math.abs(sprite.velocity.x);		//-ve horizontal direction
										
									if((player.bounds.top - sprite.bounds.top) > 0)
										sprite.velocity.y = Math.abs(sprite.velocity.y);		//+ve vertical direction
									else
										sprite.velocity.y = -Math.abs(sprite.velocity.y);		//-ve vertical direction
								}
							}
							
							lifeReturn = sprite.update();
							break;
							
						case 3003:
							sprite.ownerId+= 1;
							if(sprite.ownerId >= 150)
							{
								sprite.ownerId = 0;
								
								//head for the first food item, or the screen center if there is none
								Point destPoint = new Point(objManager.screenWidth/2,objManager.screenHeight/2);
								// destPoint starts at the screen centre and is replaced by the
								// top-left corner of the first kind-100 sprite in list order, if
								// there is one.
								for(int n=0;n<objManager.sprites.size();n++)
								{
									AnimatedSprite temp0 = (AnimatedSprite)(objManager.sprites.elementAt(n));
									if(temp0.kind == 100)
									{
										destPoint.x = temp0.bounds.left;
										destPoint.y = temp0.bounds.top;
										break;
									}
								}
								
								//Move in target's direction
								if((destPoint.x - sprite.bounds.left) > 0)
									sprite.velocity.x = Math.abs(sprite.velocity.x);		//+ve horizontal direction
								else
									sprite.velocity.x = -Math.abs(sprite.velocity.x);		//-ve horizontal direction
									
								if((destPoint.y - sprite.bounds.top) > 0)
									sprite.velocity.y = Math.abs(sprite.velocity.y);		//+ve vertical direction
								else
									sprite.velocity.y = -Math.abs(sprite.velocity.y);		//-ve vertical direction
								
							}
							lifeReturn = sprite.update();
						break;
                    }
					// Replaces whatever the enemy's update returned, so enemies are never removed
					// through the 1003 case below.
					lifeReturn=1001;
                }
                else {
                		// Food, effects and all other kinds advance through their own update, and
                		// its return code decides removal.
                		lifeReturn = sprite.update();
                }
                	

                // Only 1003 is acted on; every other code goes on to the collision checks.
                switch(lifeReturn) {
                    case 1003:
                        //remove the current sprite and skip handling 
                        objManager.sprites.removeElementAt(i);
                        // Stepping back keeps the sprite that moved into slot i from being
                        // skipped.
                        i--;
                        continue;
                }
                
             // check for intersection with other objects.
                boolean intersects = false;
                // The loop stops at the first other sprite that collides, whatever its kind, so at
                // most one collision is handled per sprite per frame.
                for(int j=0; j != objManager.sprites.size(); j++) {
                    AnimatedSprite anotherSprite  = (AnimatedSprite)( objManager.sprites.elementAt(j) );

                    if(sprite == anotherSprite) 
                    continue; // no need to move vs. ourselves!

                    if(sprite.collidesWith(anotherSprite)) {
                    	//player touches food
                    	if((anotherSprite.kind==99 && sprite.kind==100) || (anotherSprite.kind==100 && sprite.kind==99))
                        {
                        	// onDeath is called on the food side of the pair, and its result
                        	// decides whether this sprite's bounds are restored.
                        	intersects = anotherSprite.kind == 99 ? AnimatedSprite.onDeath(sprite) : AnimatedSprite.onDeath(anotherSprite);
                        }
                        else
                        	//player touches an enemy
                        	if(  (anotherSprite.kind==99 && sprite.kind==3000)||(anotherSprite.kind==3000 && sprite.kind==99)||
                        		  (anotherSprite.kind==99 && sprite.kind==3001)||(anotherSprite.kind==3001 && sprite.kind==99)||
                        		  (anotherSprite.kind==99 && sprite.kind==3002)||(anotherSprite.kind==3002 && sprite.kind==99)||
        	    		 		  (anotherSprite.kind==99 && sprite.kind==3003)||(anotherSprite.kind==3003 && sprite.kind==99)
            	    		)
                        {
                        	// For a player-enemy pair, onGoalReached always receives the player
                        	// sprite.
                        	intersects =  anotherSprite.kind == 99 ? AnimatedSprite.onGoalReached(anotherSprite) : AnimatedSprite.onGoalReached(sprite);
                        }
                    	
                        break;
                    }
                }

                // restore the previous bounds on collision
                if (intersects) {
                    // Puts the sprite back to where it was before this frame's update.
                    sprite.setBounds(temp);
                }
        }
        
      //update snake position        
    		 snake.position.x = player.bounds.left+player.getFrameWidth()/2 -snake.frames[0].getWidth()/2;
    		 // Together with the x line above, this centres the tail's first frame on the player's
    		 // centre. Example: player left 104, 32-wide frames and 20-wide tail frames give x =
    		 // 104 + 16 - 10 = 110.
    		 snake.position.y = player.bounds.top+player.getFrameHeight()/2 -snake.frames[0].getHeight()/2;
       
            // Steering is skipped once the round is over, so the player stays put and keeps its
            // last frame.
            if (!isRoundOver) {
            
                //move the player along the input direction
    	        			Vec2 acceleration = new Vec2((float) -GameMIDlet.accelX, (float) GameMIDlet.accelY);
    	            		
    	            		// A zero vector is left as it is, so no input means no movement and
    	            		// both direction values become zero.
    	            		if(Vec2.isZero(acceleration)==false) {	
    	            			acceleration.normalize();
    	            		}
    	            		
    	            		// dirY takes the negated y, so it is positive when the y input is
    	            		// negative; the frame choice below works with that sign.
    	            		dirX = acceleration.x;
    	            		dirY = -acceleration.y;
               
                //add speed to player
                Vec2 moveDir = Vec2.scale(speedFactor, acceleration);
                // The cast truncates toward zero. A unit direction of (0.6, 0.8) times 5 moves the
                // player by (3, 4) pixels, while any component below 0.2 moves nothing on that
                // axis.
                int xPos = (int)(moveDir.x);
                int yPos = (int)(moveDir.y);
                
    			// The move comes first and the clamp after, one axis at a time. A left or top edge
    			// below zero is set to zero, and a right or bottom edge past the screen places the
    			// sprite one frame's size inside that edge.
    			player.setPosition(player.bounds.left + xPos, player.bounds.top + yPos);
                
                //clip player coordinates
    			//bounds check, reset position if sprite goes out of screen
                if(player.bounds.left < 0) {
    				player.setPosition(0,player.bounds.top  );
                } else if(player.bounds.right > level.screenWidth) {
                	 player.setPosition(level.screenWidth-player.getFrameWidth(),player.bounds.top );
                }
                
                if(player.bounds.top < 0) {
    				player.setPosition(player.bounds.left,0 );
                } else if(player.bounds.bottom > level.screenHeight) {                  
                	player.setPosition(player.bounds.left,level.screenHeight - player.getFrameHeight());
                }
                
                //choose one of the 12 direction frames
                float lx = dirX;
                float ly = dirY;
                 
                // Frames 0 to 11 step around the circle: 0 lies along +x, 3 at dirY near 1, 6
                // along -x and 9 at dirY near -1. Inside each quadrant, the size of ly against
                // 0.26, 0.707 and 0.966 picks the step. Neighbouring ranges share their end
                // points, and the first match wins. With no input, dirY is negative zero, which
                // still passes ly >= 0, so frame 0 is shown.
                if(lx>=0&&ly>=0) {
	                 if(ly>=0&&ly<=0.26F) {
	                	 player.setFrameIndex(0);
	                 } else if(ly>=0.26F&&ly<=0.707F) {
	                	 player.setFrameIndex(1);
	                 } else if(ly>=0.707F&&ly<=0.966F) {
	                	 player.setFrameIndex(2);
	                 }else if(ly>=0.966F&&ly<=1) {
	                	 player.setFrameIndex(3);
	                 }
                }
                else if(lx<0&&ly>=0) {
                	 if(ly>=0.966F&&ly<=1) {
        	        player.setFrameIndex(3);
                	 } else if(ly>=0.707F&&ly<=0.966F) {
                		 player.setFrameIndex(4);
                	 } else if(ly>=0.26F&&ly<=0.707F) {
                		 player.setFrameIndex(5);
                	 } else if(ly>=0&&ly<=0.26F) {
                		 player.setFrameIndex(6);
                	 }
                }
                else if(lx<0&&ly<0) {
                	ly = -ly; //ly will be +ve unless zero
               	if(ly>=0&&ly<=0.26F) {
               		 player.setFrameIndex(6);
                	 } else if(ly>=0.26F&&ly<=0.707F) {
                		 player.setFrameIndex(7);
                	 } else if(ly>=0.707F&&ly<=0.966F) {
                		 player.setFrameIndex(8);
                	 }else if(ly>=0.966F&&ly<=1) {
                		 player.setFrameIndex(9);
                	 }
                }
                else if(lx>=0&&ly<0) {
                	ly = -ly; //ly will be +ve unless zero
                	// Example: dirX 0.6 and dirY -0.8 give ly 0.8, which falls in 0.707 to 0.966,
                	// so frame 10 is chosen.
                	if(ly>=0.966F&&ly<=1) {
                		 player.setFrameIndex(9);
                	 } else if(ly>=0.707F&&ly<=0.966F) {
                		 player.setFrameIndex(10);
                	 } else if(ly>=0.26F&&ly<=0.707F) {
                		 player.setFrameIndex(11);
                	 } else if(ly>=0&&ly<=0.26F) {
                		 player.setFrameIndex(0);
                	 }
	            }
            }

            if (!isRoundOver) {
                snake.update(true);
            } else {
                snake.update(false);
            }

            // Reloads the background on demand, for example after releaseResources has cleared it.
            if (backgroundImage == null)
                backgroundImage = ImageSet.loadImage("/worm/bg.png");

            // The background is drawn first, so everything drawn later this frame lands on top of
            // it.
            ImageSet.drawImage(graphics, backgroundImage, 0, 0);                
     	
        // Once the round is over, the sprite layer is drawn over the tail and the player is not
        // drawn. Otherwise the tail and player are drawn over the sprites. The score is drawn last
        // in both cases.
        if(isRoundOver)
        {
        	drawActors();
        	level.updateAndDraw(graphics);
        	level.drawPending(graphics);
        	drawScore();
        	return;
        	
        }else{
        	
        	 level.updateAndDraw(graphics);
         	level.drawPending(graphics);
        	drawActors();
    }
        	drawScore();
    }
    
    /**
     * Drops the manager's world and sprite list. update and resetGame read sprites directly, so
     * they can't run against this manager afterwards.
     */
    static void releaseLevel() {
        //release the sprite manager
        SpriteManager sprMgr = level;

        sprMgr.world = null;
        
        //free the sprite manager's sprite list
        for(int i=0; i<sprMgr.sprites.size(); i++) {
            sprMgr.sprites.elementAt(i);
        	}
        sprMgr.sprites = null;
    }
    
    //free the resources
    final void releaseResources() {
    	
    	// update reloads only backgroundImage on demand. The score images, the food, effect and
    	// enemy frames and the tail frames stay null until startGame runs again, so drawing before
    	// then would fail. Clearing the tail frames also needs snake to have been created.
    	backgroundImage= null;
        scoreIcon = null;
        digitImages = null;
        
        snake.frames = null;
        FoodImages.food16= null;
        FoodImages.food15= null;
        FoodImages.food14= null;
        FoodImages.food13= null;
        FoodImages.food12= null;
        FoodImages.food11= null;
        FoodImages.food10= null;
        FoodImages.food9= null;
        FoodImages.food8= null;
        FoodImages.food7= null;
        FoodImages.food6= null;
        FoodImages.food5= null ;
        FoodImages.food4= null;
        FoodImages.food3 = null;
        FoodImages.food2= null;
        FoodImages.food1= null;
        FoodImages.food0 = null;
        
        EffectImages.spawnFrames = null;
        EffectImages.deadDownFrames = null;
        EffectImages.deadUpFrames = null;
        EffectImages.deadRightFrames = null;
        EffectImages.deadLeftFrames =null ;
        EffectImages.growFrames = null;
        EffectImages.collectFrames = null;
       
        EnemyImages. enemyFramesHigh = null;
        EnemyImages. enemyFramesLow  = null;
        EnemyImages. enemyFrames1 = null;
        EnemyImages. enemyFrames0  = null;
    }
    
    public static int getFrameRate()
	{
           SpriteManager sprMgr = level;
           
		// Reads the sprite manager's frame rate, which initialize sets to 30.
		return sprMgr.frameRate;
	}
    
    public static void handleEvent(AnimatedSprite sprite) {
		
		// Effect sprites use kind values in the 2000 range. 2000 is simply removed, 2004 turns
		// into an enemy, and 2003 ends the game.
		if (sprite.kind == 2000) {

			level.removeSprite(sprite);

			return;

		} else if (sprite.kind == 2004) {

			//spawn the enemy type stored in ownerId at the effect's position
			int effectType = sprite.ownerId;
			// The new enemy takes over the effect's top-left corner.
			int xPos = sprite.bounds.left;
			int yPos = sprite.bounds.top;
			AnimatedSprite bomb;
			ImageSet imageLoader;
			// Each case builds a one-sequence image set from that kind's enemy frames, loops
			// sequence 0, starts at speed (1, 1) and resets ownerId, the retarget counter that
			// update uses. An ownerId outside 3000 to 3003 creates nothing, but the effect is
			// still removed.
			switch (effectType) {

			case 3000:
				imageLoader = new ImageSet(1);
				imageLoader.addFrames(EnemyImages.enemyFrames0, 1000);
				// Enemies are bounded by the full screen, unlike food, which gets a rectangle 20
				// pixels larger.
				bomb = new AnimatedSprite(imageLoader, 0, 0, WormGame.screenBounds, 2, 3000);
				bomb.setSequence(0, true, -1);
				bomb.setPosition(xPos,yPos);
				bomb.setVelocity(1, 1);
				bomb.ownerId = 0;
				level.addSprite(bomb);

				break;

			case 3001:
				imageLoader = new ImageSet(1);
				imageLoader.addFrames(EnemyImages.enemyFrames1, 1000);
				bomb = new AnimatedSprite(imageLoader, 0, 0, WormGame.screenBounds, 2, 3001);
				bomb.setSequence(0, true, -1);
				bomb.setPosition(xPos, yPos);
				bomb.setVelocity(1, 1);
				bomb.ownerId = 0;
				level.addSprite(bomb);

				break;

			case 3002:
				imageLoader = new ImageSet(1);
				imageLoader.addFrames(EnemyImages.enemyFramesLow, 1000);
				bomb = new AnimatedSprite(imageLoader, 0, 0, WormGame.screenBounds, 2, 3002);
				bomb.setSequence(0, true, -1);
				bomb.setPosition(xPos, yPos);
				bomb.setVelocity(1, 1);
				bomb.ownerId = 0;
				level.addSprite(bomb);
				break;

			case 3003:
				imageLoader = new ImageSet(1);
				imageLoader.addFrames(EnemyImages.enemyFramesHigh, 1000);
				bomb = new AnimatedSprite(imageLoader, 0, 0, WormGame.screenBounds, 2, 3003);
				bomb.setSequence(0, true, -1);
				bomb.setPosition(xPos, yPos);
				bomb.setVelocity(1, 1);
				bomb.ownerId = 0;
				level.addSprite(bomb);
			}

			//remove the spawn effect
			level.removeSprite(sprite);

			return;

		} else if (sprite.kind == 2003) {

			// This runs once per game, because scoreRecorded stays true until startGame or
			// resetGame clears it.
			if (!scoreRecorded) {

				gameScreen.menuState = GameCanvas.POST_SCORE_FB;
				gameScreen.moveMenuSelection(Canvas.DOWN);

				// Only a higher score replaces the stored best and is saved.
				if (score > GameMIDlet.score) {
					GameMIDlet.score = score;
					GameCanvas.midletRef.saveScoreToRMS();
				}

				//ask for a name if the default one is still set
				if (GameMIDlet.playerName.equals("Player")) {
					// While the name still equals "Player", input is blocked and the name box
					// opened. The gameOver and unpause flags are set only on the other branch.
					gameScreen.inputBlocked = true;
					 GameCanvas.midletRef.setNameBox();						
				} else{
					gameScreen.paused = false;
					gameScreen.gameOver = true;
					gameScreen.inputBlocked = false;
				}

				scoreRecorded = true;
			}
		}

	}       
    
    public static void spawnFood() {
    	
        // Places a level-dependent number of still food sprites, each with a different image as
        // long as no more than 17 are needed, and starts a grow effect centred on each one.
        SpriteManager level = WormGame.level; //level
        
		int count = 0;
            
            // Count: 3 + level/5 up to level 30 (level 1 gives 3, level 30 gives 9), then 6 +
            // level/10 (level 31 gives 9, level 50 gives 11).
            if(levelNumber<=30) {
            	 count = 3+levelNumber/5;
            }
            else {
            	count = 6 + levelNumber/10;
            }
        
        // The slots are cleared at the start of each call, so distinct images are only guaranteed
        // within a single call.
        for(int j=0; j<slotUsed.length; j++) {
        	
        	 slotUsed[j] = false;
        }
        //add *count* number of foods randomly to the level.
        for(int i=1; i<=count; i++) {
        	
            	//pick a free food slot, resetting all slots if none is found
            	int index = random.nextInt(17);
            	
            	// Linear probing: from a random start, step forward with wraparound to the next
            	// free slot. With at most 17 items a free slot is always found. Beyond that (from
            	// level 120, where 6 + 120/10 = 18), more than 17 probes clear all slots and take
            	// a fresh random one, so images repeat.
            	int i1=0;
            	while(slotUsed[index]) {
            		
                index = index+1;
                i1++;
                if(index>=17) index = 0;
                if(i1>17) {
                	for(int k=0; k<slotUsed.length; k++) {
                		slotUsed[k] = false;
                	}
                	index = random.nextInt(17);
                	break;
                }
                
            }
            
            slotUsed[index] = true;
            
            //find random position for this element
            int xPos = random.nextInt(level.screenWidth-50);
            int yPos = random.nextInt(level.screenHeight-50)+30;
                
                // The cases differ only in the image. Each sprite is kind 100, has zero velocity,
                // and is bounded by a rectangle 20 pixels larger than the screen in width and
                // height.
                switch(index) {
                    
                case 0:
                	 AnimatedSprite	sprite = new AnimatedSprite(FoodImages.food0[0], new Rect(0, 0, level.screenWidth + 20, level.screenHeight + 20), 0, 100);
                        sprite.setPosition(xPos,yPos);
                        sprite.setVelocity(0, 0);
                        level.addSprite(sprite);
                        break;
                    
                    case 1:
                    	 sprite = new AnimatedSprite(FoodImages.food1[0], new Rect(0, 0, level.screenWidth + 20, level.screenHeight + 20), 0, 100);
                        sprite.setPosition(xPos,yPos);
                        sprite.setVelocity(0, 0);
                        level.addSprite(sprite);
                        break;
                    case 2:
                    	  sprite = new AnimatedSprite(FoodImages.food2[0], new Rect(0, 0, level.screenWidth + 20, level.screenHeight + 20), 0, 100);
                            sprite.setPosition(xPos,yPos);
                            sprite.setVelocity(0, 0);
                            level.addSprite(sprite);
                            break;
                        
                        case 3:
                        	 sprite = new AnimatedSprite(FoodImages.food3[0], new Rect(0, 0, level.screenWidth + 20, level.screenHeight + 20), 0, 100);
                            sprite.setPosition(xPos,yPos);
                            sprite.setVelocity(0, 0);
                            level.addSprite(sprite);
                            break;
                    case 4:
                    	 sprite = new AnimatedSprite(FoodImages.food4[0], new Rect(0, 0, level.screenWidth + 20, level.screenHeight + 20), 0, 100);
                            sprite.setPosition(xPos,yPos);
                            sprite.setVelocity(0, 0);
                            level.addSprite(sprite);
                            break;
                        
                    case 5:
                        	 sprite = new AnimatedSprite(FoodImages.food5[0], new Rect(0, 0, level.screenWidth + 20, level.screenHeight + 20), 0, 100);
                        	 sprite.setPosition(xPos,yPos);
                        	 sprite.setVelocity(0, 0);
                        	 level.addSprite(sprite);
                            break;
                    case 6:
                    	 sprite = new AnimatedSprite(FoodImages.food6[0], new Rect(0, 0, level.screenWidth + 20, level.screenHeight + 20), 0, 100);
                        sprite.setPosition(xPos,yPos);
                        sprite.setVelocity(0, 0);
                        level.addSprite(sprite);
                        break;
                        
                          case 7:
                        	 sprite = new AnimatedSprite(FoodImages.food7[0], new Rect(0, 0, level.screenWidth + 20, level.screenHeight + 20), 0, 100);
                            sprite.setPosition(xPos,yPos);
                            sprite.setVelocity(0, 0);
                            level.addSprite(sprite);
                            break;
                        
                        case 8:
                        	 sprite = new AnimatedSprite(FoodImages.food8[0], new Rect(0, 0, level.screenWidth + 20, level.screenHeight + 20), 0, 100);
                            sprite.setPosition(xPos,yPos);
                            sprite.setVelocity(0, 0);
                            level.addSprite(sprite);
                            break;
                        
                    case 9:
                        	 sprite = new AnimatedSprite(FoodImages.food9[0], new Rect(0, 0, level.screenWidth + 20, level.screenHeight + 20), 0, 100);
                            sprite.setPosition(xPos,yPos);
                            sprite.setVelocity(0, 0);
                            level.addSprite(sprite);
                            break;
                            
                    case 10:
                        	 sprite = new AnimatedSprite(FoodImages.food10[0], new Rect(0, 0, level.screenWidth + 20, level.screenHeight + 20), 0, 100);
                            sprite.setPosition(xPos,yPos);
                            sprite.setVelocity(0, 0);
                            level.addSprite(sprite);
                            break;
                            
                            case 11:
                            	 sprite = new AnimatedSprite(FoodImages.food11[0], new Rect(0, 0, level.screenWidth + 20, level.screenHeight + 20), 0, 100);
                                sprite.setPosition(xPos,yPos);
                                sprite.setVelocity(0, 0);
                                level.addSprite(sprite);
                                break;
                                
                            case 12:
                            	 sprite = new AnimatedSprite(FoodImages.food12[0], new Rect(0, 0, level.screenWidth + 20, level.screenHeight + 20), 0, 100);
                                sprite.setPosition(xPos,yPos);
                                sprite.setVelocity(0, 0);
                                level.addSprite(sprite);
                                break;
                                
                        case 13:
                                    	 sprite = new AnimatedSprite(FoodImages.food13[0], new Rect(0, 0, level.screenWidth + 20, level.screenHeight + 20), 0, 100);
                                        sprite.setPosition(xPos,yPos);
                                        sprite.setVelocity(0, 0);
                                        level.addSprite(sprite);
                                        break;
                                        
                        case 14:
                                            	 sprite = new AnimatedSprite(FoodImages.food14[0], new Rect(0, 0, level.screenWidth + 20, level.screenHeight + 20), 0, 100);
                                                sprite.setPosition(xPos,yPos);
                                                sprite.setVelocity(0, 0);
                                                level.addSprite(sprite);
                                                break;
                        case 15:
                                                    	 sprite = new AnimatedSprite(FoodImages.food15[0], new Rect(0, 0, level.screenWidth + 20, level.screenHeight + 20), 0, 100);
                                                        sprite.setPosition(xPos,yPos);
                                                        sprite.setVelocity(0, 0);
                                                        level.addSprite(sprite);
                                                        break;
                            
                        case 16:
                                                            	 sprite = new AnimatedSprite(FoodImages.food16[0], new Rect(0, 0, level.screenWidth + 20, level.screenHeight + 20), 0, 100);
                                                                sprite.setPosition(xPos,yPos);
                                                                sprite.setVelocity(0, 0);
                                                                level.addSprite(sprite);
                                                                break;    
                } 
                
                
                // The width and height of the chosen food image are looked up separately, only to
                // centre the effect.
                int imageW = 0;
                switch(index) {
                
                case 0:
                  imageW = FoodImages.food0[0].getWidth();
                  break;
                
                case 1:
                  imageW = FoodImages.food1[0].getWidth();
                  break;
                  
                case 2:
                  imageW = FoodImages.food2[0].getWidth();
                  break;
                  
                case 3:
                  imageW = FoodImages.food3[0].getWidth();
                  break;
                
                case 4:
                    imageW = FoodImages.food4[0].getWidth();
                    break;
                  
                case 5:
                      imageW = FoodImages.food5[0].getWidth();
                      break;
               case 6:
                       imageW = FoodImages.food6[0].getWidth();
                       break;
                 
               case 7:
                   imageW = FoodImages.food7[0].getWidth();
                   break;
                 
               case 8:
                       imageW = FoodImages.food8[0].getWidth();
                       break;
                 
               case 9:
                       imageW = FoodImages.food9[0].getWidth();
                       break;
                 
               case 10:
                      imageW = FoodImages.food10[0].getWidth();
                       break;
                      
                       case 11:
                         imageW = FoodImages.food11[0].getWidth();
                         break;
                       
                       case 12:
                           imageW = FoodImages.food12[0].getWidth();
                           break;
                         
                       case 13:
                          imageW = FoodImages.food13[0].getWidth();
                          break;
                        
                       case 14:
                          imageW = FoodImages.food14[0].getWidth();
                          break;
                            
                       case 15:
                           imageW = FoodImages.food15[0].getWidth();
                           break;
                                 
               case 16:
                          imageW = FoodImages.food16[0].getWidth();
                          break;
             }
                
               //center the spawn effect over the food
               int x2= imageW/2;
                // Shifts x so the centre of the first grow frame matches the food's centre.
                // Example: a 24-wide food and a 40-wide grow frame move x by 12 - 20 = -8.
                int newX = (xPos
                                  + (x2 - (EffectImages.growFrames[0].getWidth() / 2)));
          
                xPos =newX;
                 
                 int imageH = 0;
                 switch(index) {
                   
                   case 0:
                     imageH = FoodImages.food0[0].getHeight();
                     break;
                   
                   case 1:
                     imageH = FoodImages.food1[0].getHeight();
                     break;
                     
                   case 2:
                     imageH = FoodImages.food2[0].getHeight();
                     break;
                     
                   case 3:
                     imageH = FoodImages.food3[0].getHeight();
                     break;
                   
                   case 4:
                      imageH = FoodImages.food4[0].getHeight();
                       break;
                     
                   case 5:
                     imageH = FoodImages.food5[0].getHeight();
                         break;
                         case 6:
                           imageH = FoodImages.food6[0].getHeight();
                             break;
                          
                        case 7:
                          imageH = FoodImages.food7[0].getHeight();
                            break;
                          
                        case 8:
                          imageH = FoodImages.food8[0].getHeight();
                            break;
                          
                        case 9:
                           imageH = FoodImages.food9[0].getHeight();
                             break;
                          
                        case 10:
                          imageH = FoodImages.food10[0].getHeight();
                            break;
                           
                            case 11:
                              imageH = FoodImages.food11[0].getHeight();
                              break;
                            
                            case 12:
                                imageH = FoodImages.food12[0].getHeight();
                                break;
                              
                            case 13:
                                imageH = FoodImages.food13[0].getHeight();
                               break;
                             
                            case 14:
                               imageH = FoodImages.food14[0].getHeight();
                               break;
                                 
                            case 15:
                                imageH = FoodImages.food15[0].getHeight();
                                break;
                                      
                    case 16:
                               imageH = FoodImages.food16[0].getHeight();
                               break;
                 }
                 
                 int y2= imageH/2;
                 // The same centring applies on y; the food sprite itself stays at the unshifted
                 // position.
                 int newY = (yPos
                                   + (y2 - (EffectImages.growFrames[0].getHeight() / 2)));
           
                 yPos =newY;
                 
                 // The kind-2002 effect starts at the centred spot; the food sprite was already
                 // added above.
                 AnimatedSprite.spawnEffect(2002, xPos, yPos);
                
                // Incremented once per placed food item.
                eatenCount++;
            }
        
        }
    
    /**
     * The tail is always drawn. The player is drawn two pixels below the top of its bounds, and
     * only while the round is running.
     */
    private void drawActors() {
    	//Draw the snake
        snake.render(graphics);
        
        if(!isRoundOver)
        {
        //draw the sprite
        player.drawFrame(graphics, player.bounds.left, player.bounds.top+2  );

        }
    }
   
    
    public static void spawnBonus() {
        
        // Places one bonus effect at levels 1, 7, 15 and 25 and at every level from 40 on that is
        // a multiple of 10; all other levels get none.
        SpriteManager level = WormGame.level; //level
        int count = 0;
            
            if(levelNumber==1) {
            	count = 1;
            }
            else if(levelNumber==7) {
            	count = 1;
            }
            else if(levelNumber==15) {
            	count = 1;
            }
            else if(levelNumber==25) {
            	count = 1;
            }
            else if(levelNumber>=40) {
            	count = levelNumber%10==0 ? 1 : 0;
            }
            else if(levelNumber>=65) {
            	count = 0;
            }
        
        //bonus items
        for(int i=1; i<=count; i++) {
        	 // Kind-2004 effects are turned into enemies by handleEvent. x lies in -15 to
        	 // screenWidth-66 and y in 15 to screenHeight-36.
        	 AnimatedSprite.spawnEffect(2004,random.nextInt(level.screenWidth-50)-15,random.nextInt(level.screenHeight-50)+30-15);
        }
    }
    
    
    /**
     * Picks an enemy kind that handleEvent can build, based on the level. Each nextInt()%2==0 test
     * passes for even values, about half the time. Level 1 always gives 3000. Level 15 gives 3000
     * about half the time and 3002 or 3003 about a quarter each. Levels other than 1, 7, 15 and 25
     * give 3000, 3001, 3002 and 3003 with roughly 1/2, 1/4, 1/8 and 1/8.
     */
    public static int pickBonusType()
	{
		if(levelNumber==1)
			return 3000;
		else
			if(levelNumber==7)
			{
				if(random.nextInt() % 2==0)
					return 3002;
				else
					return 3003;
			}
			else
				if(levelNumber==15)
				{
					if(random.nextInt() % 2==0)
						return 3000;
					else
						if(random.nextInt() % 2==0)
							return 3002;
						else
							return 3003;
				}
				else
					if(levelNumber==25)
					{
						if(random.nextInt() % 2==0)
							return 3001;
						else
							return 3003;
					}
					else
					{
						if(random.nextInt() % 2==0)
							return 3000;
						else
							if(random.nextInt() % 2==0)
								return 3001;
							else
								if(random.nextInt() % 2==0)
									return 3002;
								else
									return 3003;
						
					}
	}
    
    public static void resetGame() {
               
        // Restarts play without reloading images. It resets the same counters as startGame,
        // centres the player, removes every non-player sprite, clears the tail and spawns new food
        // and bonus items. It needs startGame to have run already, because it uses player and the
        // loaded images.
        isFinished = false;
        scoreRecorded = false;
        isRoundOver = false ;
        speedFactor = 5 ;
       levelNumber = 1;
        eatenCount= 0;
        score = 0;
        
        SpriteManager manager = level;
        
        //center the player and remove all other sprites
        player.setPosition(manager.screenWidth/2 - player.getFrameWidth()/2, manager.screenHeight/2 - player.getFrameHeight()/2 );
        
        for(int i=0; i < manager.sprites.size(); i++) {
            
            //remove the sprite
            AnimatedSprite sprite = (AnimatedSprite)(manager.sprites.elementAt(i));
         
            // Keeps every sprite whose kind matches the player's (99) and removes all the
            // others, stepping back after each removal.
            if(sprite.kind != player.kind) {
            manager.sprites.removeElementAt(i);
            i--;
            }
        }
        
        isRoundOver = false;
        
        // Being static, this method reaches the tail through GameCanvas.game rather than through
        // an instance of its own.
        GameCanvas.game.snake.clear();
        spawnFood();
        spawnBonus();
    }
    
    /**
     * Without an accelerometer, the pointer's offset from the player's top-left corner becomes the
     * input, and x is stored negated because update negates accelX again. Example: player at (100,
     * 50) and pointer at (130, 90) give accelX -30 and accelY 40. update turns this into direction
     * (0.6, 0.8), a move of (3, 4) pixels and frame 10.
     */
    public final void onPointerMoved(int pX, int pY) {
    	
    	if(!GameMIDlet.accelerometerSupported) {
            int playerLeft = player.bounds.left ;
            
            GameMIDlet.accelX = -(pX - playerLeft);
            GameMIDlet.accelY =  pY - player.bounds.top;
            
        }

    }

}
