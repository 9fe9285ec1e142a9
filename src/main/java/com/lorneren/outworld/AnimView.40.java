package com.lorneren.outworld;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.R;
import java.util.ArrayList;

//动画类
public class AnimView extends SurfaceView implements SurfaceHolder.Callback,Runnable,View.OnTouchListener{
		public ArrayList<Integer> aw_path;//x地图id路径
        public ArrayList<Integer> aw_outindexs;//x出口id路径
        	public interface TFWQANIMEVIEW{
        		public void drawTFonAnim(Canvas canvas);
        	}
	public class NPCAdapter extends BaseAdapter{
			private ArrayList<String> cmdLists;
			public  ArrayList<Integer> refreTaskIndex=new ArrayList<Integer>();
			private ArrayList<Integer> refreTaskStatusIndex;//当刷新的时候
			private LayoutInflater mInflater;
			public NPCAdapter(ArrayList<Integer> arefreTaskIndex,Context context,ArrayList<String> acmdLists,ArrayList<Integer> arefreTaskStatusIndex){
		        mInflater = LayoutInflater.from(context);
		        this.cmdLists=acmdLists;
		        this.refreTaskStatusIndex=arefreTaskStatusIndex;
			    if(arefreTaskIndex!=null){
					// The task indices are copied, so later edits to the caller's list do not
					// show. cmdLists and the status list are kept by reference. A null list keeps
					// the previous indices.
					refreTaskIndex.clear();
					for(int q=0;q<arefreTaskIndex.size();q++)
						refreTaskIndex.add(arefreTaskIndex.get(q));
	        	}
		    }
			public void refreshContent(ArrayList<Integer> arefreTaskIndex,ArrayList<String> acmdLists,ArrayList<Integer> arefreTaskStatusIndex){
				this.cmdLists=acmdLists;
				this.refreTaskStatusIndex=arefreTaskStatusIndex;
				if(arefreTaskIndex!=null){
					refreTaskIndex.clear();
					for(int q=0;q<arefreTaskIndex.size();q++)
						refreTaskIndex.add(arefreTaskIndex.get(q));
	        	}
				notifyDataSetChanged();
			}
			@Override
			public int getCount() {
				return cmdLists.size();
			}
			@Override
			public String getItem(int position) {
				return cmdLists.get(position);
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public View getView(int position, View convertView,ViewGroup parent) {
				if (convertView == null) {
		            convertView = mInflater.inflate(R.layout.npcrow, null);
		        }
				GMImageView icon0 = ((GMImageView)convertView.findViewById(R.id.row_icon0));
		        GMImageView icon1 = ((GMImageView)convertView.findViewById(R.id.row_icon1));
		        GMImageView icon2 = ((GMImageView)convertView.findViewById(R.id.row_icon2));
		        GMImageView icon3 = ((GMImageView)convertView.findViewById(R.id.row_icon3));
		        // A null bitmap leaves whatever image the recycled row already had.
		        if(listBitmaps[0]!=null)icon0.setImageBitmap(listBitmaps[0]);
		        if(listBitmaps[1]!=null)icon1.setImageBitmap(listBitmaps[1]);
		        if(listBitmaps[2]!=null)icon2.setImageBitmap(listBitmaps[2]);
		        if(listBitmaps[3]!=null)icon3.setImageBitmap(listBitmaps[3]);
		        ImageView slah0=((ImageView)convertView.findViewById(R.id.slah0));
		        ImageView slah1=((ImageView)convertView.findViewById(R.id.slah1));
		        TextView row_title=((TextView)convertView.findViewById(R.id.row_title));
		        // Rows are recycled, so every visibility is reset on each call. Row 0 shows the
		        // top icons, the last row shows the bottom ones, and a single row shows both. All
		        // of these hide the title.
		        row_title.setVisibility(View.VISIBLE);
		        slah0.setVisibility(View.GONE);
		        icon0.setVisibility(View.GONE);
		        icon1.setVisibility(View.GONE);
		        if(position==0){
		        	slah0.setVisibility(View.VISIBLE);
		        	icon0.setVisibility(View.VISIBLE);
		        	icon1.setVisibility(View.VISIBLE);
		        	row_title.setVisibility(View.GONE);
		        }
		        slah1.setVisibility(View.GONE);
		        icon2.setVisibility(View.GONE);
		        icon3.setVisibility(View.GONE);
		        if(position==getCount()-1){
		        	slah1.setVisibility(View.VISIBLE);
		        	icon2.setVisibility(View.VISIBLE);
		        	icon3.setVisibility(View.VISIBLE);
		        	row_title.setVisibility(View.GONE);
		        }
				TextView cmdtxt = (TextView) convertView.findViewById(R.id.row_title);
	        	cmdtxt.setText(cmdLists.get(position));
	        	cmdtxt.setTextColor(Color.LTGRAY);
	        	// Row p uses status p-1, since row 0 has none. Codes other than -1 to 2 keep light
	        	// grey.
	        	if(refreTaskStatusIndex!=null&&position>0&&position-1<refreTaskStatusIndex.size()){
	        		int complete= refreTaskStatusIndex.get(position-1);
	        		switch(complete){
				        case -1:
				        	cmdtxt.setTextColor(Color.GRAY);
				        break;
				        case 0:
				        	  cmdtxt.setTextColor(Color.WHITE);
				        break;
				        case 1:
				        	cmdtxt.setTextColor(Color.GREEN);
				        break;
				        case 2:
				        	cmdtxt.setTextColor(Color.RED);
				        break;
			        }
	        	}
		        return convertView;
			}
	}
	public class NiuQu{
		  private float[] verts;
		  private float[] orig;
		  private int BASEPULL=80000;
		  private int WIDTH = 20;
		  private int HEIGHT = 20;
		  private int COUNT = (WIDTH + 1) * (HEIGHT + 1);
		  private int period;// 波动周期,毫秒 
		  private float amplitude;// 波幅,像素 
		  private long preTime; 
		  private int time;
		  
		  public NiuQu(float bitmapWidth,float bitmapHeight){
			    COUNT = (WIDTH + 1) * (HEIGHT + 1);
			    // x,y pairs, row by row. drawBitmapMesh needs (WIDTH+1)*(HEIGHT+1) points for a
			    // WIDTH×HEIGHT mesh.
			    verts = new float[COUNT * 2];
			    orig = new float[COUNT * 2];
			    int index = 0;
			    for (int y = 0; y <= HEIGHT; y++) {
			      float fy = bitmapHeight * y / HEIGHT;
			      for (int x = 0; x <= WIDTH; x++) {
			        float fx = bitmapWidth * x / WIDTH;
			        verts[index * 2 + 0] = orig[index * 2 + 0] = fx;
			        verts[index * 2 + 1] = orig[index * 2 + 1] = fy;
			        index += 1;
			      }
			    }
			    time = 0;
			    period = 2000;
			    // Scaled to screen width: 50 px at 960 wide, 25 px at 480. While mScreenWidth is
			    // still 0 the amplitude is 0 and nothing moves.
			    amplitude =50.0f * AnimView.mScreenWidth / 960.0f;
			    preTime = System.currentTimeMillis();
		  }
		  public NiuQu(float bitmapWidth,float bitmapHeight,int awidth,int ahight,int apull){
			   WIDTH=awidth;
			   HEIGHT=ahight;
			   BASEPULL=apull;
			    // This is worked out again here because the field initialiser used the default
			    // 20×20 (441 points) before WIDTH and HEIGHT were set.
			    COUNT = (WIDTH + 1) * (HEIGHT + 1);
			    verts = new float[COUNT * 2];
			    orig = new float[COUNT * 2];
			    int index = 0;
			    for (int y = 0; y <= HEIGHT; y++) {
			      float fy = bitmapHeight * y / HEIGHT;
			      for (int x = 0; x <= WIDTH; x++) {
			        float fx = bitmapWidth * x / WIDTH;
			        verts[index * 2 + 0] = orig[index * 2 + 0] = fx;
			        verts[index * 2 + 1] = orig[index * 2 + 1] = fy;
			        index += 1;
			      }
			    }
			    time = 0;
			    period = 1000;
			    amplitude =50.0f * AnimView.mScreenWidth / 960.0f;
			    preTime = System.currentTimeMillis();
			  }
		  private void flagWave(Canvas canvas,Bitmap bitmap){
			    long current = System.currentTimeMillis();
			    // Time advances by the real milliseconds since the last draw, so the wave speed
			    // does not depend on the frame rate.
			    time += (int) (current - preTime);
			    preTime = current;
			    // This keeps the phase within one period (0 to 1999 ms for 2000), so time cannot
			    // grow without bound.
			    time %= period;
			    for (int j = 0; j <= HEIGHT; j++) {
			      for (int i = 0; i <= WIDTH; i++) {
			        verts[(j * (WIDTH + 1) + i) * 2 + 0] += 0;
			        // The phase climbs by 2π across the width (i = WIDTH) and by π/2 down the
			        // height. That gives one full wave per row with a slight slant. Only y is
			        // moved.
			        float offsetY = (float) Math.sin((i * 2.0f + j * 0.5f) / WIDTH * 3.1416f + time * 2 * 3.1416f
				            / period)
				            * amplitude;
			        verts[(j * (WIDTH + 1) + i) * 2 + 1] = orig[(j * (WIDTH + 1) + i) * 2 + 1] + offsetY;
					}
		    }
		    canvas.drawBitmapMesh(bitmap, WIDTH, HEIGHT, verts, 0, null, 0, null);  
		  }
			
			/*水滴效果*/
			public void wrap(Canvas canvas,Bitmap bitmap,float cx,float cy){
		        for (int i = 0; i < (COUNT * 2); i += 2) { 
		            float dx = cx - orig[i + 0]; 
		            float dy = cy - orig[i + 1]; 
		            float dd = dx * dx + dy * dy; 
		            float d = (float) Math.sqrt(dd); 
		            // The pull falls off with the cube of the distance. With BASEPULL 80000, a
		            // point 20 px away gives 80000/8000 = 10, and one 50 px away gives 0.64, so it
		            // moves 64% of the way toward (cx,cy). A point exactly on the centre gives 0/0
		            // as a float, not an exception.
		            float pull = BASEPULL / (dd * d);  // 3次方的效果
		            // A pull of 1 or more would carry the point past the centre, so it is pinned
		            // to the centre instead. With 80000 this covers everything within about 43 px.
		            if ( pull >= 1 ) { 
			            verts[i + 0] = cx; 
			            verts[i + 1] = cy; 
		            } 
		            else { 
			            // The offset is taken from orig every call, so repeated drops never add up
			            // on the mesh.
			            verts[i + 0] = orig[i + 0] + dx * pull; 
			            verts[i + 1] = orig[i + 1] + dy * pull; 
		            }
		       }
		      canvas.drawBitmapMesh(bitmap, WIDTH, HEIGHT, verts, 0, null, 0, null); 
			}

	  }
	public class DrawHeroXY{
			public float ImageX;
			public float ImageY;
			public DrawHeroXY(){
				
			}
			public DrawHeroXY(float x,float y){
				ImageX=x;
				ImageY=y;
			}
	}
		class aPath{
			public ArrayList<Integer> aw_path=new ArrayList<Integer>();;//x地图id路径
	        public ArrayList<Integer> aw_outindexs=new ArrayList<Integer>();;//x出口id路径
			public aPath(ArrayList<Integer> w_path,ArrayList<Integer> w_outindexs){
				int amapid,amapoutindex;
		        for(int i=0;i<w_path.size();i++){
		            amapid=w_path.get(i);
		            // w_outindexs must be at least as long as w_path.
		            amapoutindex=w_outindexs.get(i);
		            this.aw_path.add(amapid);
		            this.aw_outindexs.add(amapoutindex);
		        }
			}
		}
		Bitmap[] listBitmaps; 
	    public static int mScreenWidth=0;
		public  class ANIMMEN{
		    	public  boolean menopen=true;//是不是要打开菜单
		    	public  boolean menlastopen=true;//上一次是不是打开菜单
		    	public  int type=0;//0横向,1纵向
		    	public  boolean menflag=false;//是不是打开菜单完毕
		    	public  float degree=0;//当前度
		    	public  float[] openX;//打开时要变化的x的起始与结束
		    	public  float[] openY;//打开时候要变化的Y的起始与结束
		    	public  float[] closeX;//关闭时候要变化的X的起始与结束
		    	public  float[] closeY;//关闭时候的Y的起始与结束
		    	public  int speedzhenshu;//打开或关闭所用的帧数
		    	public  float[] x;//当前x
		    	public  float[] y;//当前y
		    	//type=0时变化x,type=1时变化y
		    	public ANIMMEN(float[] oX,float[] oY,float[] cX,float[] cY,float[] aimx,float[] aimy,int ss){
		    		openX=oX;openY=oY;closeX=cX;closeY=cY;
		    		x=aimx;y=aimy;
		    		speedzhenshu=ss;
		    	}
				public void refshmen(){//每次增加的值
					float speed1,speed2;
					switch(type){
					    	case 0:
					    			// This assumes closeX[0] > openX[0] and openX[1] > closeX[1].
					    			// Opening then lowers x[0] and raises x[1], each by a fixed
					    			// step. For example, 300→100 over 10 frames is 20 per frame.
					    			speed1=(float)((closeX[0]-openX[0])/speedzhenshu);
					    			speed2=(float)((openX[1]-closeX[1])/speedzhenshu);
					    			if(menopen){
					    				if(x[0]-speed1>=openX[0]){
					    					x[0]-=speed1;
					    				}else{
					    					// Snapping to the exact end value lets the == test
					    					// below succeed despite float steps.
					    					x[0]=openX[0];
					    				}
					    				if(x[1]+speed2<=openX[1]){
					    					x[1]+=speed2;
					    				}else{
					    					x[1]=openX[1];
					    				}
					    				if(x[0]==openX[0]&&x[1]==openX[1]){
					    					menflag=true;
						    			}else{
						    				menflag=false;
						    			}
					    			}else{
					    					if(x[0]+speed1<=closeX[0]){
					    					x[0]+=speed1;
					    				}else{
					    					x[0]=closeX[0];
					    				}
					    				if(x[1]-speed2>=closeX[1]){
					    					x[1]-=speed2;
					    				}else{
					    					x[1]=closeX[1];
					    				}
					    				if(x[0]==closeX[0]&&x[1]==closeX[1]){
					    					menflag=true;
						    			}else{
						    				menflag=false;
						    			}
					    			}
					    	break;
					    	case 1:
					    			speed1=(float)((closeY[0]-openY[0])/speedzhenshu);
					    			speed2=(float)((openY[1]-closeY[1])/speedzhenshu);
					    			if(menopen){
					    					if(y[0]-speed1>=openY[0]){
					    					y[0]-=speed1;
					    				}else{
					    					y[0]=openY[0];
					    				}
					    				if(y[1]+speed2<=openY[1]){
					    					y[1]+=speed2;
					    				}else{
					    					y[1]=openY[1];
					    				}
					    				if(y[0]==openY[0]&&y[1]==openY[1]){
					    					menflag=true;
						    			}else{
						    				menflag=false;
						    			}
					    			}else{
					    					if(y[0]+speed1<=closeY[0]){
					    					y[0]+=speed1;
					    				}else{
					    					y[0]=closeY[0];
					    				}
					    				if(y[1]-speed2>=closeY[1]){
					    					y[1]-=speed2;
					    				}else{
					    					y[1]=closeY[1];
					    				}
					    				if(y[0]==closeY[0]&&y[1]==closeY[1]){
					    					menflag=true;
						    			}else{
						    				menflag=false;
						    			}
					    			}
					    	break;
					}
					
					// The message goes out only on the first call after menopen changes from false
					// to true. menlastopen starts true, so a menu that starts open sends nothing.
					if(menopen==true&&menlastopen!=menopen){
		        		// mContext must be a SurfaceViewAcitvity, or this cast throws.
		        		Message amsg=((SurfaceViewAcitvity)mContext).resultHandler.obtainMessage(0x8897);
					      amsg.arg1=21;
					      ((SurfaceViewAcitvity)mContext).resultHandler.sendMessage(amsg);
					}
					if(menlastopen!=menopen){
						menlastopen=menopen;
					}
				}
		}
	    private Context mContext;
	}
