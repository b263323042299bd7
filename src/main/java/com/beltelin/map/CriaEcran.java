/*
 * Computes layout coordinates as int arrays scaled from the screen width or height, for a vertical
 * and a horizontal layout: areas to blank out, the rectangle for text, the compass square and the
 * altitude graph band. Each value is the size times a fixed fraction, the size itself, or the size
 * minus 2, truncated toward zero by the int cast. Where an X method has a matching Y method, both
 * return arrays of the same length.
 */
package com.beltelin.map;

public class CriaEcran 
{
	public CriaEcran(){}
	
	// area a apagar para nao mostrar o horizonte
	public int[] getApagarInicioVerticalX(int ecran_x){ int[] Quadrado={(int)(float)(ecran_x*0.50),1,(int)(float)(ecran_x*0.60),1  }; return Quadrado; } // X inicio
	/**
	 * For example, with ecran_x 480 the X method above gives {240, 1, 288, 1}, and this method
	 * with ecran_y 800 gives {400, 1, 1, 760}.
	 */
	public int[] getApagarInicioVerticalY(int ecran_y){ int[] Quadrado={(int)(float)(ecran_y*0.50),1,1,(int)(float)(ecran_y*0.95) }; return Quadrado; } // Y inicio
	public int[] getApagarFimVerticalX(int ecran_x){ int[] Quadrado={(int)(float)(ecran_x*0.20),ecran_x,ecran_x,ecran_x }; return Quadrado; }
	public int[] getApagarFimVerticalY(int ecran_y){ int[] Quadrado={(int)(float)(ecran_y*0.20),(int)(float)(ecran_y*0.10),(int)(float)(ecran_y*0.37),ecran_y }; return Quadrado; } // Y fim
	
	// retangulo dos texto verticais
	public int[] getQuadradoTextoVerticalX(int ecran_x){ int[] Quadrado={(int)(float)(ecran_x*0.50),ecran_x-2,ecran_x-2,ecran_x-2,ecran_x-2,ecran_x-2,ecran_x-2};  return Quadrado; } // X inicial
	/**
	 * Seven values, one for each of the seven X values above; the last, at 99% of the height, sits
	 * near the bottom.
	 */
	public int[] getQuadradoTextoVerticalY(int ecran_y){ int[] Quadrado={(int)(float)(ecran_y*0.08),(int)(float)(ecran_y*0.08),(int)(float)(ecran_y*0.14),(int)(float)(ecran_y*0.19),(int)(float)(ecran_y*0.24),(int)(float)(ecran_y*0.29),(int)(float)(ecran_y*0.99)  };  return Quadrado; } // Y inicial
	
	// area a apagar no modo horizontal
	public int[] getApagarInicioHorizontalX(int ecran_x){ int[] Quadrado={(int)(float)(ecran_x*0.50),(int)(float)(ecran_x*0.120),(int)(float)(ecran_x*0.82),(int)(float)(ecran_x*0.40) }; return Quadrado; } // X inicio
	public int[] getApagarInicioHorizontalY(int ecran_y){ int[] Quadrado={(int)(float)(ecran_y*0.50),1,1,(int)(float)(ecran_y*0.90)}; return Quadrado; } // Y inicio
	public int[] getApagarFimHorizontalX(int ecran_x){ int[] Quadrado={(int)(float)(ecran_x*0.12),ecran_x,ecran_x,ecran_x}; return Quadrado; }
	public int[] getApagarFimHorizontalY(int ecran_y){ int[] Quadrado={(int)(float)(ecran_y*0.20),(int)(float)(ecran_y*0.170),(int)(float)(ecran_y*0.400),ecran_y }; return Quadrado; } // Y fim
		
	// retangulo dos texto Horizontais
	public int[] getQuadradoTextoHorizontalX(int ecran_x){ int[] Quadrado={(int)(float)(ecran_x*0.420),(int)(float)(ecran_x*0.780),ecran_x-2,ecran_x-2,ecran_x-2,ecran_x-2,ecran_x-2};  return Quadrado; } // X inicial
	/**
	 * With ecran_y 500 this gives {80, 75, 40, 80, 120, 160, 490}; from index 2 on, the entries
	 * step by 8% of the height.
	 */
	public int[] getQuadradoTextoHorizontalY(int ecran_y){ int[] Quadrado={(int)(float)(ecran_y*0.160),(int)(float)(ecran_y*0.150),(int)(float)(ecran_y*0.080),(int)(float)(ecran_y*0.160),(int)(float)(ecran_y*0.240),(int)(float)(ecran_y*0.320),(int)(float)(ecran_y*0.980)  };  return Quadrado; } // Y inicial
			
	// quadrado da bussola
	public int[] getQuadradoBussolaVerticalCX(int ecran_x, int ecran_y){ int[] Quadrado={(int)(float)(ecran_x*0.3), (int)(float)(ecran_y*0.05), ecran_x-(int)(float)(ecran_x*0.2), ecran_x-(int)(float)(ecran_x*0.2), ecran_x-(int)(float)(ecran_x*0.2), ecran_x-(int)(float)(ecran_x*0.2), ecran_x-2  }; return Quadrado; } // tamanho do quadrado e centro da bussola X
	/**
	 * Same shape as the vertical compass array but with a smaller square: with ecran_x 1000 and
	 * ecran_y 500 it gives {180, 35, 910, 910, 910, 910, 998}.
	 */
	public int[] getQuadradoBussolaHorizontalCX(int ecran_x, int ecran_y){ int[] Quadrado={(int)(float)(ecran_x*0.18), (int)(float)(ecran_y*0.07), ecran_x-(int)(float)(ecran_x*0.09), ecran_x-(int)(float)(ecran_x*0.09), ecran_x-(int)(float)(ecran_x*0.09), ecran_x-(int)(float)(ecran_x*0.09),ecran_x-2  }; return Quadrado; } // tamanho do quadrado e centro da bussola X
	
	/**
	 * With a 480 by 800 screen it returns {0, 704, 480, 96}; the two height-derived values add up
	 * to the full height, 704 + 96 = 800.
	 */
	public int[] getQuadradoGraficoAltitude(int ecran_x, int ecran_y){ int[] Quadrado={0,(int)(float)(ecran_y*0.88),ecran_x,(int)(float)(ecran_y*0.12) }; return Quadrado; }
	
	
}
