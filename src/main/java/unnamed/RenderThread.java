/*
 * Thread that clears the screen's back buffer to black when constructed, and when run either
 * renders one frame or loads resources.
 */
package unnamed;

/**
 * 先清屏，再按画面状态渲染或加载资源的线程
 */
final class RenderThread extends Thread
{
        private final GameScreen screen;
	
	public RenderThread(GameScreen screen)
	{
		this.screen = screen;
                screen.getBackBuffer().setColor(0x000000);
		screen.getBackBuffer().fillRect(0, 0,
                        GameConfig.screenWidth, GameConfig.screenHeight);
	}
        
        /**
         * Each run does a single pass; any other state does nothing.
         */
        public final void run()
	{
		//状态1：渲染一帧；状态0：加载资源
		if(screen.getState() == 1)
                        screen.renderFrame();
                else if(screen.getState() == 0)
                        screen.loadResources();
	}
}
