/*
 * Holds four corner vectors given to a(...) and copies them, in that order, into the array from
 * the inherited a() when c() runs.
 */
package com.b.a.a;

import com.b.a.ar;
import com.b.a.s;

class d extends s {
    private ar[] corners = new ar[4];
    
    public void a(ar c1, ar c2, ar c3, ar c4) {
        corners[0] = c1;
        corners[1] = c2;
        corners[2] = c3;
        corners[3] = c4;
    }
    
    @Override
    public void c() {
        ar[] buffer = a();
        for( int i=0; i<4; i++ )
            buffer[i] = corners[i];
    }
}
