/*
 * Turns an output channel's high-pass (h_*) and low-pass (l_*) settings into the dB curve drawn at
 * each of the 241 EQflag.FREQ241 points. Each method picks up to four cascaded filter sections
 * from the slope code and filter type, and turns them into digital coefficients. It then evaluates
 * every section's gain at every point and adds the results in dB, which is the same as multiplying
 * the gains. Both methods read only Output_Data fields and local arrays, and nothing is kept
 * between calls. A section left with a zero coefficient is a pass-through worth exactly 0 dB,
 * which is how lower slopes use fewer than four sections.
 */
package dataGeneral;

import DataStructure.Output_Data;

import comon.EQflag;

/**
 * High- and low-pass magnitude curves of an output channel, in dB at the 241 EQflag.FREQ241
 * points. Each call returns a new array, so callers may keep it.
 */
public class EQAlgorithmUtil {
    /**
     * Used with FS to turn each plotted frequency into an angle per sample. It is rounded, so
     * those angles differ very slightly from ones built on Math.PI.
     */
    private final static double pi =3.1415926;
    /**
     * Slope code meaning the filter is off; both methods return a flat 0 dB curve for it.
     */
    private final static int HL_OFF=8;
    /**
     * Filter type codes compared with h_filter and l_filter; together with Bessel and ButtWorth
     * they are 0, 1 and 2. Any other code leaves every high-pass slope flat, and every low-pass
     * slope flat except Oct_6dB.
     */
    private final static int L_R=0;
    /**
     * Slope codes 0..7 stand for 6..48 dB per octave in 6 dB steps. The 6, 18, 30 and 42 dB codes
     * get a first-order section in stage 0; the others use only second-order sections.
     */
    private final static int Oct_6dB=0;
    private final static int Oct_12dB=1;
    private final static int Oct_18dB=2;
    private final static int Oct_24dB=3;
    private final static int Oct_30dB=4;
    private final static int Oct_36dB=5;
    private final static int Oct_42dB=6;
    private final static int Oct_48dB=7;

    private final static int Bessel=1;
    private final static int ButtWorth=2;

    /**
     * fInc divides by this field, but the cutoff angles use the literal 6.544985e-05 factor, so
     * changing FS alone moves the evaluation points but not the cutoffs.
     */
    private static final double FS=96000;

    /**
     * Builds the high-pass curve from h_freq (cutoff in Hz), h_filter and h_level. Array a[] holds
     * one damping value per section: a zero entry makes that section a pass-through, so the number
     * of nonzero entries, plus the first-order override, sets the filter's order.
     */
    public static double[] UpdateHPF(Output_Data output_data)
    {
        double[] m_nPointHP = new double[241];
        double b0[]=new double[4];
        double b1[]=new double[4];
        double b2[]=new double[4];
        double a1[]=new double[4];
        double a2[]=new double[4];
        double A0[]=new double[4];
        double tm;
        double K;
        double a[]=new double[4];

        // fc is a local copy, so the Bessel cutoff correction below changes only the drawn curve
        // and never output_data.
        double fc = output_data.h_freq;
        int type = output_data.h_filter;
        int t = output_data.h_level;

        // Bessel uses a different stage layout for the higher slopes
        if(type == Bessel)
        {
            // Bessel swaps slope codes 4 and 6, and 5 and 7, before coefficients are chosen. So a
            // 30 dB Bessel high-pass is drawn with the four-section Oct_42dB set. Each pair is
            // both odd or both even, so the first-order override still follows the requested
            // slope.
            switch(t)
            {
                case Oct_42dB:
                    t = Oct_30dB;
                    break;
                case Oct_36dB:
                    t = Oct_48dB;
                    break;
                case Oct_30dB:
                    t = Oct_42dB;
                    break;
                case Oct_48dB:
                    t = Oct_36dB;
                    break;
            }

        }
        // Bessel cutoff divisors, indexed by the remapped slope; 6 and 12 dB both divide by entry
        // 1. Example: h_level Oct_30dB becomes t = Oct_42dB, and a 1000 Hz cutoff is drawn at 1000
        // / 1.5554981442, about 642.9 Hz.
        double Korrekturfaktor[]={1.0,1.2683112435,1.2854981442,1.5006420029,1.3854981442,1.5554981442,1.5554981442,1.679120141};
        // Only type codes 0..2 fill a[]; for each slope, at most one of the three if blocks
        // matches.
        switch(t)
        {
            case Oct_6dB:
            case Oct_12dB:
                if(type == ButtWorth)
                {
                    a[0]=0.70422535;
                    a[1]=0;
                    a[2]=0;
                    a[3]=0;
                }
                if(type == Bessel)
                {
                    a[0]=0.70422535;
                    a[1]=0;
                    a[2]=0;
                    a[3]=0;
                    fc/=Korrekturfaktor[1];
                }
                if(type == L_R)
                {
                    a[0]=1.0;
                    a[1]=0;
                    a[2]=0;
                    a[3]=0;
                }
                break;
            case Oct_18dB:
                if(type == ButtWorth)
                {
                    a[0]=1.0;
                    a[1]=0.5;
                    a[2]=0;
                    a[3]=0;
                }
                if(type == L_R)
                {
                    a[0]=1.0;
                    a[1]=0.70422535211;
                    a[2]=0;
                    a[3]=0;
                }
                if(type == Bessel)
                {
                    a[0]=0.75600000;
                    a[1]=0.72463768;
                    a[2]=0;
                    a[3]=0;
                    fc/=Korrekturfaktor[2];
                }
                break;
            case Oct_24dB:
                if(type == ButtWorth)
                {
                    a[0]=0.92592593;
                    a[1]=0.38167939;
                    a[2]=0;
                    a[3]=0;
                }
                if(type == L_R)
                {
                    a[0]=0.70422535211;
                    a[1]=0.70422535211;
                    a[2]=0;
                    a[3]=0;
                }
                if(type == Bessel)
                {
                    a[0]=0.96153846;
                    a[1]=0.61728395;
                    a[2]=0;
                    a[3]=0;
                    fc/=Korrekturfaktor[3];
                }
                break;
            case Oct_30dB:
                if(type == ButtWorth)
                {
                    a[0]=1;
                    a[1]=0.8064616129;
                    a[2]=0.3086417953;
                    a[3]=0;
                }
                if(type == L_R)
                {
                    a[0]=1.0;
                    a[1]=0.62;
                    a[2]=0.62;
                    a[3]=0;
                }
                if(type == Bessel)
                {
                    a[0]=0.6656;
                    a[1]=0.8928571428;
                    a[2]=0.54347826;
                    a[3]=0;
                    fc/=Korrekturfaktor[4];
                }
                break;
            case Oct_36dB:
                if(type == ButtWorth)
                {
                    a[0]=0.96153846;
                    a[1]=0.70422535211;
                    a[2]=0.2590673575;
                    a[3]=0;
                }
                if(type == L_R)
                {
                    a[0]=1.0;
                    a[1]=0.5;
                    a[2]=0.5;
                    a[3]=0;
                }
                if(type == Bessel)
                {
                    a[0]=0.980392156;
                    a[1]=0.819672131;
                    a[2]=0.490196;
                    a[3]=0;
                    fc/=Korrekturfaktor[5];
                }
                break;
            case Oct_42dB:
                if(type == ButtWorth)
                {
                    a[0]=1;
                    a[1]=0.90909090909;
                    a[2]=0.625;
                    a[3]=0.2222222222;
                }
                if(type == L_R)
                {
                    a[0]=1.0;
                    a[1]=0.453134315;
                    a[2]=0.92592592593;
                    a[3]=0.453134315;
                }
                if(type == Bessel)
                {
                    a[0]=0.5937;
                    a[1]=0.9433962264150;
                    a[2]=0.7575757575760;
                    a[3]=0.4424778761;
                    fc/=Korrekturfaktor[6];
                }
                break;
            case Oct_48dB:
                if(type == ButtWorth)
                {
                    a[0]=0.98039126;
                    a[1]=0.83333333;
                    a[2]=0.55555556;
                    a[3]=0.1953125;
                }
                if(type == L_R)
                {
                    a[0]=0.92592592593;
                    a[1]=0.373134315;
                    a[2]=0.92592592593;
                    a[3]=0.373134315;
                }
                if(type == Bessel)
                {
                    a[0]=0.98039216;
                    a[1]=0.89285714;
                    a[2]=0.70422535;
                    a[3]=0.40650406;
                    fc/=Korrekturfaktor[7];
                }
                break;
        }

        // tm scales fc by a fixed factor into the angle whose sine and cosine build the sections;
        // K = tan(tm / 2) is used only by the first-order section.
        tm=6.544985e-05*fc;
        K=Math.tan(tm*0.5);
        // Each nonzero a[i] gives a second-order high-pass with damping term sin(tm) * a[i]. Its
        // numerator b0(1 - z^-1)² blocks DC.
        for(int i=0;i<4;i++)
        {
            double stjiao=Math.sin(tm)*a[i];
            // The identity section 1/1 evaluates to exactly 0 dB at every point, so unused stages
            // add nothing to hh.
            if(a[i]==0)
            {
                A0[i]=1;
                a1[i]=0;
                a2[i]=0;
                b0[i]=1;
                b1[i]=0;
                b2[i]=0;
            }
            else
            {
                A0[i]=stjiao+1;
                // Every coefficient is later divided by A0, so a zero A0 is replaced by 1e-10 to
                // keep those divisions finite.
                if(A0[i]==0)
                    A0[i]=1e-10;
                a1[i]=Math.cos(tm)*-2;
                a2[i]=1-stjiao;
                // With b0 = (1 + cos)/2, the numerator at z = -1 is 2(1 + cos) and so is the
                // denominator, which gives the section unit gain at the top of the band.
                b0[i]=(Math.cos(tm)+1)*0.5;
                b1[i]=b0[i]*-2;
                b2[i]=b0[i];
            }
        }
        // odd slopes use a first order section in the first stage
        if(t==Oct_18dB || t==Oct_30dB || t==Oct_42dB || t==Oct_6dB )
        {
            // Stage 0 becomes (1 - z^-1) / ((a[0]K + 1) + (a[0]K - 1)z^-1), a first-order
            // high-pass with its zero at DC. With a[0] = 1 its -3 dB point falls at the angle tm.
            // This test uses the remapped t.
            A0[0]=a[0]*K+1;
            if(A0[0]==0)
                A0[0]=1e-10;
            a1[0]=a[0]*K-1;
            a2[0]=0;
            b0[0]=1;
            b1[0]=-1;
            b2[0]=0;
        }

        // fInc is the point's angle against FS. Example: ct = 80 gives FREQ241[80] = 200 Hz and
        // fInc = 200 * 2 * pi / 96000, about 0.01309.
        for(int ct=0;ct<241;ct++)
        {
            double hh=0;
            double fInc=EQflag.FREQ241[ct]*pi*2/FS;
            // sum of the stage magnitudes in dB
            for(int i=0;i<4;i++)
            {
                // After dividing by A0, numerator and denominator are each evaluated as c0·e^(jw)
                // + c1 + c2·e^(-jw), the section's polynomial times e^(jw). That factor has
                // magnitude 1, so g is the squared gain |H|². An identity section gives C = D =
                // (cos w, sin w), so g = 1.
                double x = a2[i] / A0[i];
                double y0 = b0[i] / A0[i];
                double y1 = b1[i] / A0[i];
                double y2 = b2[i] / A0[i];
                double D0=Math.cos(fInc)+a1[i]/A0[i]+Math.cos(fInc)*x;
                double D1=Math.sin(fInc)-x*Math.sin(fInc);
                double C0=Math.cos(fInc)*y0+y1+Math.cos(fInc)*y2;
                double C1=y0*Math.sin(fInc)-y2*Math.sin(fInc);
                double g=(C0*C0+C1*C1)/(D0*D0+D1*D1);
                double Ges=Math.sqrt(g);
                // 20·log10 of the gain. Adding these over all four sections gives the cascade's
                // response, since dB values add when gains multiply.
                Ges=Math.log10(Ges)*20;
                hh += Ges;
            }
            // A 20 Hz cutoff, the lowest plotted frequency, counts as no high-pass: the sum is
            // dropped and the entry keeps the 0.0 the array was created with.
            if((output_data.h_freq != 20))
                m_nPointHP[ct]=hh;
        }
        // HL_OFF (8) matches no slope case, so a[] stays all zero and every stage is a
        // pass-through anyway.
        if((output_data.h_freq == 20) || output_data.h_level == HL_OFF)
        {
            for(int i=0;i<241;i++)
                m_nPointHP[i]=0;
        }
        return m_nPointHP;
    }
    /**
     * Builds the low-pass curve from l_freq, l_filter and l_level in one of two ways. Bessel at 12
     * dB and above maps analog prototype sections through K; every other case uses UpdateHPF's
     * sin/cos section form with a low-pass numerator.
     */
    public static double[] UpdateLPF(Output_Data output_data)
    {
        double[] m_nPointLP = new double[241];
        double b[]=new double[4];
        double a0[]=new double[4];
        double a1[]=new double[4];
        double a2[]=new double[4];
        double b0[]=new double[4];
        double b1[]=new double[4];
        double b2[]=new double[4];
        double A0[]=new double[4];

        double fc = output_data.l_freq;
        int type = output_data.l_filter;
        int t = output_data.l_level;

        // Bessel at Oct_6dB skips this branch. It is drawn in the else branch like any type's 6 dB
        // section, with no cutoff correction.
        if((type == Bessel) && t != Oct_6dB)
        {
            // Bessel uses a different stage layout for the higher slopes
            switch(t)
            {
                // These pairs differ from UpdateHPF's: 42→30, 36→42, 30→48, 48→36. So a 30 dB
                // Bessel low-pass is drawn with the four-section Oct_48dB set.
                case Oct_42dB:
                    t = Oct_30dB;
                    break;

                case Oct_36dB:
                    t = Oct_42dB;
                    break;
                case Oct_30dB:
                    t = Oct_48dB;
                    break;
                case Oct_48dB:
                    t = Oct_36dB;
                    break;
            }

            // Divisors for the remapped code; entries 4 to 6 are 1.0, so the Oct_30dB, Oct_36dB
            // and Oct_42dB sets keep fc as given. Example: l_level Oct_30dB maps to t = Oct_48dB,
            // and a 1000 Hz cutoff is drawn at 1000 / 3.17961723751, about 314.5 Hz.
            double Korrekturfaktor[]={1.0616541287,1.3616541287,1.75567236868,2.1139176749,1.0,1.0,1.0,3.17961723751};

            switch(t)
            {
                case Oct_6dB:
                case Oct_12dB:
                {
                    a0[0]=1.0;
                    a0[1]=0.0;
                    a0[2]=0.0;
                    a0[3]=0.0;
                    b[0]=0.3333333333;
                    b[1]=0.0;
                    b[2]=0.0;
                    b[3]=0.0;
                    // t is Oct_12dB here, so this divides by Korrekturfaktor[1], 1.3616541287.
                    fc/=Korrekturfaktor[t];
                }
                break;
                case Oct_18dB:
                {
                    a0[0]=0.569371251400;
                    a0[1]=0.430628846;
                    a0[2]=0.000000000000;
                    a0[3]=0.000000000000;
                    b[0]=0.154812441000;
                    b[1]=0.000000000000;
                    b[2]=0.000000000000;
                    b[3]=0.000000000000;
                    fc/=Korrekturfaktor[2];
                }
                break;
                case Oct_24dB:
                {
                    a0[0]=0.369000;
                    a0[1]=0.6278294896;
                    a0[2]=0.000000000000;
                    a0[3]=0.000000000000;
                    b[0]=0.087858766000;
                    b[1]=0.109408000000;
                    b[2]=0.000000000000;
                    b[3]=0.000000000000;
                    fc/=Korrekturfaktor[3];
                }
                break;
                case Oct_30dB:
                {
                    a0[0]=0.6656;
                    a0[1]=1.1402;
                    a0[2]=0.6216000000;
                    a0[3]=0.0;
                    b[0]=0.0;
                    b[1]=0.4128;
                    b[2]=0.3245;
                    b[3]=0.0;
                    fc/=Korrekturfaktor[4];
                }
                break;
                case Oct_36dB:
                {
                    a0[0]=1.22170;
                    a0[1]=0.9686;
                    a0[2]=0.513100;
                    a0[3]=0.0;
                    b[0]=0.3887;
                    b[1]=0.35050;
                    b[2]=0.2756;
                    b[3]=0.0;
                    fc/=Korrekturfaktor[5];
                }
                break;
                case Oct_42dB:
                {
                    a0[0]=0.5937;
                    a0[1]=1.09440;
                    a0[2]=0.830400;
                    a0[3]=0.43320000;
                    b[0]=0.0;
                    b[1]=0.339500;
                    b[2]=0.301100;
                    b[3]=0.238100;
                    fc/=Korrekturfaktor[6];
                }
                break;
                case Oct_48dB:
                {
                    a0[0]=0.117235677000;
                    a0[1]=0.226516664000;
                    a0[2]=0.3067559000;
                    a0[3]=0.3494916166;
                    b[0]=2.06474700e-002;
                    b[1]=2.5927388600e-002;
                    b[2]=2.9468326500e-002;
                    b[3]=3.1272257000e-002;
                    fc/=Korrekturfaktor[7];
                }
                break;
            }

            // Same fixed factor as the else branch, applied after the correction; K² is used by
            // every section's numerator and denominator.
            double K=Math.tan(fc*6.544985e-05*0.5);
            double KK=K*K;
            // Each nonzero a0[i] becomes the bilinear transform of the prototype 1 / (1 + a0[i]·s
            // + b[i]·s²), with s mapped through K. A0, a1 and a2 form its denominator, and K²,
            // 2K², K² its numerator, a double zero at z = -1.
            for(int i=0;i<4;i++)
            {
                // A zero a0[i] gives the identity section, so shorter sets leave their last stages
                // at 0 dB.
                if(a0[i]==0)
                {
                    A0[i]=1.0;
                    a1[i]=0.0;
                    a2[i]=0.0;
                    b0[i]=1.0;
                    b1[i]=0.0;
                    b2[i]=0.0;
                }
                else
                {
                    // Where b[i] is 0, as in one stage of the Oct_18dB, Oct_30dB and Oct_42dB
                    // sets, numerator and denominator share a factor (1 + z^-1). The section then
                    // reduces to the first-order K(1 + z^-1) / (K(1 + z^-1) + a0[i](1 - z^-1)).
                    // That is how these sets get odd orders without an override.
                    A0[i]=KK+a0[i]*K+b[i];
                    a1[i]=KK*2-b[i]*2;
                    a2[i]=KK-a0[i]*K+b[i];
                    b0[i]=KK;
                    b1[i]=KK*2;
                    b2[i]=KK;
                }
            }
        }
        else
        {
            switch(t)
            {
                // Oct_6dB sets a0[0] = 1 for every type, including Bessel, which reaches this
                // branch only at that slope.
                case Oct_6dB:
                    a0[0]=1;
                    a0[1]=0;
                    a0[2]=0;
                    a0[3]=0;
                    break;
                case Oct_12dB:
                    if(type == L_R)
                    {
                        a0[0]=1;
                        a0[1]=0;
                        a0[2]=0;
                        a0[3]=0;
                    }
                    if(type == ButtWorth)
                    {
                        a0[0]=0.70422535;
                        a0[1]=0;
                        a0[2]=0;
                        a0[3]=0;
                    }
                    break;
                case Oct_18dB:
                    if(type == L_R)
                    {
                        a0[0]=1;
                        a0[1]=0.70422535211;
                        a0[2]=0;
                        a0[3]=0;
                    }
                    if(type == ButtWorth)
                    {
                        a0[0]=1;
                        a0[1]=0.5;
                        a0[2]=0;
                        a0[3]=0;
                    }
                    break;
                case Oct_24dB:
                    if(type == L_R)
                    {
                        a0[0]=0.70422535211;
                        a0[1]=0.70422535211;
                        a0[2]=0;
                        a0[3]=0;
                    }
                    if(type == ButtWorth)
                    {
                        a0[0]=0.92592593;
                        a0[1]=0.38167939;
                        a0[2]=0;
                        a0[3]=0;
                    }
                    break;
                case Oct_30dB:
                    if(type == L_R)
                    {
                        a0[0]=1;
                        a0[1]=0.62;
                        a0[2]=0.62;
                        a0[3]=0;
                    }
                    if(type == ButtWorth)
                    {
                        a0[0]=1;
                        a0[1]=0.8064616129;
                        a0[2]=0.3086417953;
                        a0[3]=0;
                    }
                    break;
                case Oct_36dB:
                    if(type == L_R)
                    {
                        a0[0]=1;
                        a0[1]=0.5;
                        a0[2]=0.5;
                        a0[3]=0;
                    }
                    if(type == ButtWorth)
                    {
                        a0[0]=0.96153846;
                        a0[1]=0.70422535211;
                        a0[2]=0.2590673575;
                        a0[3]=0;
                    }
                    break;
                case Oct_42dB:
                    if(type == L_R)
                    {
                        a0[0]=1;
                        a0[1]=0.453134315;
                        a0[2]=0.92592592593;
                        a0[3]=0.453134315;
                    }
                    if(type == ButtWorth)
                    {
                        a0[0]=1;
                        a0[1]=0.90909090909;
                        a0[2]=0.625;
                        a0[3]=0.2222222222;
                    }
                    break;
                case Oct_48dB:
                    if(type == L_R)
                    {
                        a0[0]=0.92592592593;
                        a0[1]=0.373134315;
                        a0[2]=0.92592592593;
                        a0[3]=0.373134315;
                    }
                    if(type == ButtWorth)
                    {
                        a0[0]=0.98039216;
                        a0[1]=0.83333333;
                        a0[2]=0.55555556;
                        a0[3]=0.1953125;
                    }
                    break;
            }
            // Same angle and K as the high-pass path, but with no cutoff correction.
            double tmCut=fc*6.544985e-05;
            double K=Math.tan(tmCut*0.5);
            for(int i=0;i<4;i++)
            {
                double stjiao;
                stjiao=Math.sin(tmCut)*a0[i];
                if(a0[i]==0)
                {
                    A0[i]=1.0;
                    a1[i]=0;
                    a2[i]=0;
                    b0[i]=1;
                    b1[i]=0;
                    b2[i]=0;
                }
                else
                {
                    A0[i]=stjiao+1;
                    if(A0[i]==0)
                        A0[i]=1e-10;
                    a1[i]=-2*Math.cos(tmCut);
                    a2[i]=1-stjiao;
                    // Numerator b0(1 + z^-1)², with b0 = (1 - cos)/2. After dividing by A0, the
                    // section has unit gain at DC: 4·b0 over A0 + a1 + a2 = 2 - 2cos.
                    b0[i]=(1-Math.cos(tmCut))*0.5;
                    b1[i]=b0[i]*2;
                    b2[i]=b0[i];
                }
            }
            // odd slopes use a first order section in the first stage
            if(t==Oct_18dB || t==Oct_30dB || t==Oct_42dB || t==Oct_6dB )
            {
                // Stage 0 becomes K(1 + z^-1) / ((a0[0] + K) + (K - a0[0])z^-1), a first-order
                // low-pass with unit gain at DC. a0[0] plays the part that a[0] plays against K in
                // UpdateHPF.
                A0[0]=a0[0]+K;
                if(A0[0]==0)
                    A0[0]=1e-10;
                a1[0]=K-a0[0];
                a2[0]=0;
                b0[0]=K;
                b1[0]=K;
                b2[0]=0;
            }
        }

        // The evaluation runs even for a 20000 Hz cutoff; the results are just not stored.
        for(int ct=0;ct<241;ct++)
        {
            double hh=0;
            double fInc=EQflag.FREQ241[ct]*pi*2/FS;
            // sum of the stage magnitudes in dB
            for(int i=0;i<4;i++)
            {
                double x = a2[i] / A0[i];
                double y0 = b0[i] / A0[i];
                double y1 = b1[i] / A0[i];
                double y2 = b2[i] / A0[i];
                // Same evaluation as in UpdateHPF: g is section i's squared gain at this point,
                // and 1 for an identity section.
                double D0=Math.cos(fInc)+a1[i]/A0[i]+Math.cos(fInc)*x;
                double D1=Math.sin(fInc)-x*Math.sin(fInc);
                double C0=Math.cos(fInc)*y0+y1+Math.cos(fInc)*y2;
                double C1=y0*Math.sin(fInc)-y2*Math.sin(fInc);
                double g=(C0*C0+C1*C1)/(D0*D0+D1*D1);
                double Ges=Math.sqrt(g);
                Ges=Math.log10(Ges)*20;
                hh += Ges;
            }
            // A 20000 Hz cutoff, the top plotted frequency (FREQ241[240]), means no low-pass; the
            // entry keeps its initial 0.0.
            if(output_data.l_freq != 20000)
                m_nPointLP[ct]=hh;
        }


        // Either condition returns all zeros, so the plot shows no low-pass whatever l_filter
        // holds.
        if((output_data.l_freq == 20000) || (output_data.l_level == HL_OFF))
        {
            for(int i = 0;i < 241;i++)
                m_nPointLP[i]=0;
        }
        return m_nPointLP;
    }
}
