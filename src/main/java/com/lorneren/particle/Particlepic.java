/*
 * Holds the state of one animated particle and steps it one frame per call, while callers read its
 * fields to draw it. btype sets the lifetime in the constructor and picks which branch each update
 * method runs. Update methods cover fading alpha from a frame index, shrinking and fading, slowing
 * the vertical speed, and a per-type step: spin, an eased flip between -1 and 1, speed and scale
 * decay, or motion along a sine path or an orbit.
 */
package com.lorneren.particle;

public class Particlepic {
	public int btype=0;
	public int endtime=25;
	int startX,startY;
	int x,y;
	double startTime;
	int color;
	int alpha=255;
	int zhenshu;
	int jieduan=0;
	int chongquntype;          //1-沿正弦曲线往返；其他-绕圆旋转
	public double curdegree=0.0;
	public double selfdegree=0.25132741228718347;
	public float curfanzhuan=1.0f;
	public float fanzhuanspeed=0.08f;
	public int fanzhuanxyflag=-1;
	public float scalrate=1.0f;
	public float curscalrate;
	public int index=0;
	public float scalrateadd=0;
	public float chaofenglevelscale=1.0f;
	
	float fuchengx;
	float fuchengy;
	float fuchengstx;//x方向的往返范围
	float fuchengsty;
	float fuchengx_v;
	float fuchengy_v;
	float fuchengendy;
	float lastfuchengy;

	double vertical_v;//y轴速度
	double horizontal_v;

	float pianyix=0;
	float radius;
	float max_r;
	float curradius;
	float degree;
	float degree_v;
	
	int xunhuanzhenshu;

	public Particlepic(){
	}

	/**
	 * Types 0, 2 and 3 live 50 frames, type 1 keeps 25, and any other type keeps the field default
	 * of 25.
	 */
	public Particlepic(int btype,double vertical_v, double horizontal_v,int x, int y, double startTime){
		this.btype=btype;
		this.vertical_v = vertical_v;
		this.horizontal_v = horizontal_v;
		this.startX=x;
		this.startY=y;
		this.x=x;
		this.y=y;
		this.startTime=startTime;
		switch(this.btype){
		case 0:
			endtime=50;
			break;
		case 1:
			endtime=25;
			break;
		case 2:
			endtime=50;
			break;
		case 3:
			endtime=50;
			break;
		default:
			break;
		}
	}

	public Particlepic(int btype,double vertical_v, double horizontal_v,int x, int y, double startTime, float mapX, float mapY){
		this.btype=btype;
		this.vertical_v = vertical_v;
		this.horizontal_v = horizontal_v;
		this.startX=x;
		this.startY=y;
		this.x=x;
		this.y=y;
		this.startTime=startTime;
		this.startMapX=mapX;
		this.startMapY=mapY;
		switch(this.btype){
		case 0:
			endtime=50;
			break;
		case 1:
			endtime=25;
			break;
		case 2:
			endtime=50;
			break;
		case 3:
			endtime=50;
			break;
		default:
			break;
		}
	}
	
	/**
	 * For orbiting particles: sets the polar motion values, but leaves endtime, x, y and the start
	 * point at their defaults.
	 */
	public Particlepic(int btype, float radius, float degree_v, float degree, double startTime, float mapX, float mapY){
		this.btype=btype;
		this.radius = radius;
		this.degree_v = degree_v;
		this.degree = degree;
		this.startTime=startTime;
		this.startMapX=mapX;
		this.startMapY=mapY;
	}
	
	/**
	 * Alpha grows linearly with yindex, and type 0 reaches full alpha in half of endtime. With
	 * endtime 50 and yindex 10, type 0 gives 255*10/25 = 102 while type 2 gives 51; endtime/2 is
	 * integer division.
	 */
	public void refresh(int yindex){
		switch(this.btype){
		case 0:
			alpha=(int)(255.0f*yindex/(endtime/2));
			break;
		case 1:
		case 2:
			alpha=(int)(255.0f*yindex/(endtime));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each call shrinks the scale by 6 percent and lowers alpha by 18, so from 255 alpha reaches 3
	 * after 14 calls.
	 */
	public void refreshyjfg(){
		scalrate*=0.94f;
		alpha-=18;
		zhenshu+=1;
	}

	public void refreshsv(){
		switch(btype){
		case 0:
			vertical_v *=0.996f;
			break;
		}
		
	}
	
	public void refreshcj(int yindex){
		switch(btype){
		case 0:
			curdegree += selfdegree;
			curdegree = curdegree%360;
			
			// curfanzhuan walks toward ±1 by fanzhuanspeed and is set to the bound on the step
			// that would pass it; the speed sign flips on the next call. From 0.96 with speed 0.08
			// it becomes 1, then the next call makes the speed -0.08 without moving.
			if(fanzhuanspeed>0){
				if(curfanzhuan>=1){
					fanzhuanspeed=0-fanzhuanspeed;
				}else if(curfanzhuan+fanzhuanspeed<1){
					curfanzhuan+=fanzhuanspeed;
				}else{
					curfanzhuan=1;
				}
			}else if(fanzhuanspeed<0){
				if(curfanzhuan<=-1){
					fanzhuanspeed=0-fanzhuanspeed;
				}else if(curfanzhuan+fanzhuanspeed>-1){
					curfanzhuan+=fanzhuanspeed;
				}else{
					curfanzhuan=-1;
				}
			}
			
			break;
		case 3:
			curdegree += selfdegree;
			break;
		case 4:
			// Each value decays only while it is positive, so a zero or negative value stays as it
			// is.
			if(vertical_v>0)
				vertical_v *=0.995f;
			if(fuchengx_v>0)
				fuchengx_v *=0.998f;
			if(scalrate>0)
				scalrate *=0.991f;
			zhenshu++;
			break;
		case 5:
			vertical_v *=0.999f;
			horizontal_v *=0.999f;
			
			curdegree += selfdegree;
			curdegree = curdegree%360;
			
			// Only particles with index below 3 flip. The eased step is
			// speed*(0.65*cos(v*pi/2)+0.35): full speed at 0 and 35 percent at ±1. Passing a bound
			// clamps to it and reverses the speed; at +1 the flip axis flag also toggles with
			// probability one half.
			if(index<3){
				if(curfanzhuan<-1||curfanzhuan>1){
					if(curfanzhuan<-1)curfanzhuan=-1;
					else{
						curfanzhuan=1;
						if(Math.random()>0.5){
							fanzhuanxyflag*=-1;
						}
					}
					fanzhuanspeed*=-1;
				}else{
					curfanzhuan+=(0.65f*fanzhuanspeed * Math.cos(curfanzhuan*Math.PI/2)+0.35f*fanzhuanspeed);
				}
			}
			break;
		case 6:
			vertical_v *=0.999f;
			horizontal_v *=0.999f;
			
			curdegree += selfdegree;
			curdegree = curdegree%360;
			
			// Same eased flip as type 5, with an extra slow scale decay after it.
			if(index<3){
				if(curfanzhuan<-1||curfanzhuan>1){
					if(curfanzhuan<-1)curfanzhuan=-1;
					else{
						curfanzhuan=1;
						if(Math.random()>0.5){
							fanzhuanxyflag*=-1;
						}
					}
					fanzhuanspeed*=-1;
				}else{
					curfanzhuan+=(0.65f * fanzhuanspeed * Math.cos(curfanzhuan*Math.PI/2)+0.35f*fanzhuanspeed);
				}
			}
			
			if(scalrate>0)
				scalrate *=0.999f;
			break;
		case 7:
			if(chongquntype==1){

				// Scale rises with the wave height: with fuchengy equal to max_r it is 1.15 times
				// scalrate.
				curscalrate = (0.15f*fuchengy/max_r+1)*scalrate;
				
				// fuchengx bounces between -|fuchengstx| and +|fuchengstx|. At an edge it is
				// clamped there, its velocity reverses and jieduan flips sign, which mirrors the
				// sine so the return path lies on the other side.
				if(fuchengx+fuchengx_v<-Math.abs(fuchengstx)||fuchengx+fuchengx_v>Math.abs(fuchengstx)){
					if(fuchengx+fuchengx_v<-Math.abs(fuchengstx)){
						fuchengx=-Math.abs(fuchengstx);
					}else{
						fuchengx=Math.abs(fuchengstx);
					}
					fuchengx_v*=-1;
					jieduan*=-1;
				}else{
					fuchengx+=fuchengx_v;
				}
				
				fuchengy = jieduan*fuchengsty*(float)Math.sin(fuchengx*Math.PI/Math.abs(fuchengstx));
				
				fuchengy_v= fuchengy - lastfuchengy;
				
				// Heading comes from this frame's step: atan2 of the y change over the x velocity,
				// converted to degrees and turned by 90.
				degree = (float)Math.toDegrees((double)Math.atan2(fuchengy_v, fuchengx_v))+90;
				
				lastfuchengy = fuchengy;
				
			}else{
				// Orbit mode: the angle advances by degree_v and wraps at 360. At 90 degrees, with
				// radius equal to max_r, scale is 1.15*scalrate and curradius is 0.85*radius; at 0
				// degrees they are scalrate and the full radius.
				degree = (degree + degree_v)%360;
				
				curscalrate = (float)(0.15f*radius/max_r*Math.sin(degree/360*Math.PI*2)+1)*scalrate;
				
				curradius=(float)(radius*(0.85f+0.075f*(Math.cos(degree/180*Math.PI*2)+1)));
			}
			break;
		case 8:
			curdegree += selfdegree;
			curdegree = curdegree%360;
			break;
		default:
			break;
		}
	}
	/**
	 * Map position at creation, set only by the constructors that take mapX and mapY.
	 */
	float startMapX;
	float startMapY;
}
