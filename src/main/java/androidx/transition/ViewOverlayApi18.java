/*
 * Lets one object serve several unrelated roles by keeping a single stored object and casting it,
 * in each method, to the type that role needs. The methods that treat it as a zzua array send
 * calls to every delegate and reduce the values they report to a minimum that skips
 * Long.MIN_VALUE; zzo uses that minimum to keep advancing the delegates that are due until none
 * reports progress. The byte-array zza runs a purely bitwise update over many int fields of a
 * zzaoy object. The remaining methods forward a value from a zzfmo holder, or report true or false
 * to the zzf member of a zzdbu. On a given instance, only the methods whose cast matches the
 * constructor argument's type work.
 */
package androidx.transition;

import com.google.android.gms.internal.ads.zzanz;
import com.google.android.gms.internal.ads.zzaoy;
import com.google.android.gms.internal.ads.zzdbu;
import com.google.android.gms.internal.ads.zzdjw;
import com.google.android.gms.internal.ads.zzfmo;
import com.google.android.gms.internal.ads.zzfnd;
import com.google.android.gms.internal.ads.zzfnk;
import com.google.android.gms.internal.ads.zzgen;
import com.google.android.gms.internal.ads.zzua;

/**
 * Each interface method casts mViewOverlay on its own: zzfmo for zza(Object), zzaoy for
 * zza(byte[], byte[]), zzua[] for zzc, zzb, zzm, zzp and zzo, and zzdbu for zza(Throwable) and
 * zzb(Object). Calling a method whose cast does not match the stored object throws
 * ClassCastException.
 */
public final class ViewOverlayApi18 implements zzanz, zzgen, zzdjw, zzua {
    /**
     * Every method reads this field, and being final it never changes after construction, so its
     * runtime type fixes which methods are usable.
     */
    public final Object mViewOverlay;

    /**
     * Typed entry point for instances meant for the bitwise state update; the argument is stored
     * as is.
     */
    public ViewOverlayApi18(zzaoy viewOverlay) {
        this.mViewOverlay = viewOverlay;
    }

    /**
     * Accepts any object without checking its type, so a mismatch surfaces only when a method
     * casts it. A null stored here makes the array methods throw NullPointerException when they
     * iterate.
     */
    public ViewOverlayApi18(Object obj) {
        this.mViewOverlay = obj;
    }

    /**
     * Takes the zzb value from the stored zzfmo holder and passes it to the argument's zzbH, so
     * the argument must be a zzfnk.
     */
    @Override
    public final void zza(Object obj) {
        zzfmo holder = (zzfmo) this.mViewOverlay;
        zzfnd target = (zzfnd) holder.zza;
        ((zzfnk) obj).zzbH(holder.zzb);
    }

    // Mixes the state fields in place; the byte arrays are not used.
    @Override
    public final void zza(byte[] input, byte[] output) {
        // Values are combined only with AND, OR, XOR and NOT, never with shifts or arithmetic.
        // Each of the 32 bit positions is therefore updated independently from the same bit
        // position of the fields, and no overflow can occur.
        zzaoy state = (zzaoy) this.mViewOverlay;
        // The old-prefixed locals snapshot fields before this method writes new values into them.
        // Later expressions use these snapshots, so moving a write above the matching read changes
        // the output.
        int oldaR = state.zzaR;
        int oldaN = state.zzaN;
        int oldbr = state.zzbr;
        // The first derived word, i, feeds most of what follows. Every field it reads (zzaR, zzaN,
        // zzbr, zzC, zzao, zzbt, zzcv, zzU) is overwritten later in this method, so this line must
        // run before those writes, or it would see already updated values.
        int i = ~((oldaR ^ oldaN) & ~oldbr ^ state.zzC ^ state.zzao) & state.zzbt ^ state.zzcv
                ^ state.zzU;
        int oldci = state.zzci;
        int i1 = ~oldci;
        int i2 = i & i1;
        int oldM = state.zzM;
        int i3 = ~i;
        int i4 = oldM & i3;
        int i5 = i & oldci;
        int i6 = ~i5 & oldci;
        int i7 = state.zzbB ^ i5;
        int i8 = oldM & i ^ i5;
        int olday = state.zzay;
        int i9 = state.zzcr ^ i5;
        int i10 = i8 | olday;
        int oldag = state.zzag;
        int i11 = olday & i8;
        int oldE = state.zzE;
        int i12 = ~oldE;
        int i13 = i | oldci;
        int i14 = oldM & i13;
        int i15 = i6 ^ i14;
        int oldbp = state.zzbp;
        int i16 = (i15 ^ olday & (oldci ^ oldM & ~i13)) & i12;
        int i17 = i13 & i1;
        int i18 = ~olday;
        int i19 = i3 & oldci;
        int i20 = state.zzg ^ i19;
        int i21 = i20 & i18;
        int i22 = oldE | i ^ i21;
        int i23 = i17 ^ oldM & i19;
        int i24 = i ^ oldci;
        int i25 = oldM & ~i24;
        int i26 = oldbp ^ (olday | i15) ^ (oldE | i4 ^ i21);
        int oldac = state.zzac;
        int i27 = ~(i7 ^ olday & i9 ^ (i20 ^ olday & (i2 ^ i25)) & i12) & oldac;
        int i28 = oldM & i24;
        int i29 = ((i9 | olday) ^ i7 ^ ((i2 ^ i28) & i18 ^ i5) & i12) & oldac
                ^ (i6 ^ i25 ^ (olday | i17 ^ i14) ^ (i23 ^ (~i17 & oldM ^ i2) & i18 | oldE)) ^ state.zzbz;
        int oldbN = state.zzbN;
        int oldaa = state.zzaa;
        int oldbw = state.zzbw;
        int i30 = i24 ^ oldM & i2 ^ (i ^ oldM & i5 | olday) ^ ((oldag ^ i) & olday ^ i9) & i12;
        int oldaM = state.zzaM;
        int oldX = state.zzX;
        int oldi = state.zzi;
        int oldcf = state.zzcf;
        int i31 = (oldX & i29 ^ oldi) & oldcf ^ ((state.zzai | i29) ^ oldbw) ^ oldM;
        // First write-back. The previous zzX survives only in oldX, and nothing below reads
        // state.zzX again.
        state.zzX = i31;
        int oldam = state.zzam;
        int i32 = i31 & oldam;
        int i33 = ~i32;
        int i34 = oldam & i33;
        int i35 = ~oldam;
        int i36 = i31 & i35;
        int oldo = state.zzo;
        int i37 = oldo & i31;
        int i38 = i31 ^ oldam;
        int i39 = oldam | i31;
        int i40 = ~i31;
        int i41 = oldam & i40;
        int i42 = ~(~state.zzby & i29 ^ state.zzd) & oldcf ^ (oldbN & i29 ^ oldaa) ^ state.zzy;
        int oldaI = state.zzaI;
        int i43 = i42 | oldaI;
        int oldS = state.zzS;
        int i44 = ~oldS;
        int i45 = (oldaI ^ i43) & i44;
        int i46 = ~i42;
        state.zzbN = i46;
        int i47 = oldS | oldaI & i46;
        int i48 = oldaI ^ i42;
        int i49 = i48 & oldS;
        int oldbU = state.zzbU;
        int oldcm = state.zzcm;
        int oldan = state.zzan;
        int i50 = state.zzr ^ ~oldan & i29 ^ ~(oldcm ^ oldbU & i29) & oldcf ^ state.zzaP;
        state.zzaP = i50;
        int oldbs = state.zzbs;
        int i51 = ~oldbs;
        // Both fields receive one identical value. Their previous contents were already consumed,
        // through oldbU and oldan, when i50 was computed.
        state.zzan = state.zzbU = i50 & i51;
        int i52 = ~(state.zzbQ & i29 ^ state.zzcj) & oldcf ^ (oldbw & i29 ^ oldaM) ^ state.zzQ;
        int oldbu = state.zzbu;
        int i53 = ~i52;
        int i54 = oldbu & i53;
        state.zzaa = i53;
        // i55 is built only from i and the snapshots taken above. It then feeds the new zzaK,
        // zzbe, zzaJ and zzI values as well as i59.
        int i55 = i23 ^ (oldci ^ i25 | olday) ^ i16 ^ i27 ^ oldbr;
        int oldcB = state.zzcB;
        int i56 = ~i55;
        int i57 = oldcB & i56 ^ state.zzcx;
        int oldaK = state.zzaK;
        int oldbv = state.zzbv;
        int oldaT = state.zzaT;
        int olda = state.zza;
        int oldaF = state.zzaF;
        int oldaS = state.zzaS;
        int i58 = ~(oldbv ^ (i55 | oldaK)) & oldaT ^ olda | oldaF;
        int oldbI = state.zzbI;
        int oldbM = state.zzbM;
        int oldch = state.zzch;
        int i59 = ~oldbM & i55 ^ oldch ^ ~((state.zzaO | i55) ^ state.zzcy) & oldaT
                ^ (((state.zzW | i55) ^ state.zzR) & oldaT ^ (oldch ^ oldaK & i56) | oldaF)
                ^ state.zzbC;
        // i59 is stored and also reused. Together with i31, oldam and oldo, it determines the new
        // zzbM, zzR, zzaO, zzbB, zzcy, zzbw, zzbp and zzai.
        state.zzbC = i59;
        int i60 = i59 & i40;
        int i61 = i31 ^ i60;
        int i62 = (i41 ^ i60) & oldo ^ i61;
        int i63 = i59 & i32;
        int i64 = i38 ^ i63;
        int i65 = i64 ^ i37;
        int i66 = i33 & i59;
        int i67 = ~oldo;
        // Chained assignments like this one store a value in a field and keep it in a local for
        // later expressions, so both hold the same value after the line.
        int i68 = state.zzbM = i64 ^ i66 & i67;
        int i69 = state.zzR = i61 ^ (oldo | i66);
        int i70 = i59 & ~i39;
        int i71 = state.zzaO = i39 ^ i70 | oldo;
        int i72 = i36 ^ i59 & i39;
        int i73 = i59 & i35;
        int i74 = oldam ^ i73 ^ i73 & i67;
        int i75 = i59 & i36;
        int i76 = i41 ^ i66;
        int i77 = state.zzbB = i38 ^ i59 & i31 ^ (i36 ^ i59 & oldam) & i67;
        int i78 = state.zzcy = i31 ^ i59 ^ oldo;
        int i79 = state.zzbw = i63 ^ oldo & ~(i34 ^ i59);
        int i80 = state.zzbp = oldam ^ i59 & i41 ^ (oldo | i70);
        int i81 = state.zzai = oldo & (oldam ^ i63) ^ i63;
        int i82 = ~(oldbI ^ oldaS & i56) & oldaT ^ (oldaK ^ i55);
        int oldcz = state.zzcz;
        int i83 = ~oldaF;
        int i84 = (state.zzs ^ (i55 | oldcz) ^ state.zzbL) & i83;
        int oldcA = state.zzcA;
        int oldcC = state.zzcC;
        int i85 = oldcC ^ oldcA & i56 ^ oldci;
        int i86 = state.zzaK = ~i85;
        int oldaJ = state.zzaJ;
        int oldaf = state.zzaf;
        int i87 = oldaf ^ oldaJ & i55 ^ state.zzI;
        state.zzI = i87;
        int i88 = ~oldbu;
        int i89 = i87 & i88;
        int i90 = ~i87;
        int i91 = oldbu & i90;
        int i92 = i87 & oldbu;
        int i93 = ~i92;
        int i94 = state.zzcj = oldbu & i93;
        int i95 = i87 ^ oldbu;
        int i96 = i95 & i52;
        state.zzcm = i90;
        int i97 = i87 | oldbu;
        int i98 = i97 & i88;
        int oldcb = state.zzcb;
        int oldbk = state.zzbk;
        int i99 = oldcC ^ ~oldcA & i55 ^ state.zzbe;
        state.zzbe = i99;
        state.zzcA = i99 & oldbs;
        int i100 = ~i50 & i99;
        int oldck = state.zzck;
        int oldcg = state.zzcg;
        // The new zzu is XORed with its own current value, so the result depends on what earlier
        // calls left there. zzT, zzD, zzP, zzap, zzaG, zzL, zzl, zzv and zzV are folded the same
        // way further down.
        int i101 = state.zzu = i84 ^ ((oldck | i55) ^ oldcg ^ state.zzbO) ^ state.zzu;
        int i102 = i82 ^ (i57 ^ ~(oldcz ^ state.zzt & i55) & oldaT) & i83 ^ state.zzbF;
        state.zzbF = i102;
        int i103 = i102 & i42;
        int i104 = ((oldcb | i55) ^ oldbk) & oldaT ^ (oldcg & i56 ^ state.zzas) ^ i58 ^ i;
        int i105 = i104 | oldS;
        int i106 = ~i104;
        state.zzas = i106;
        int i107 = oldaf ^ (oldaJ | i55) ^ state.zzbT;
        int i108 = state.zzaJ = ~i107;
        int i109 = i5 ^ i4;
        int i110 = state.zzj ^ (i30 ^ oldac & ~(i109 ^ i11 ^ (oldE | i109 ^ olday & (i19 ^ i28))));
        int oldaL = state.zzaL;
        int i111 = i110 | oldaL;
        int oldbl = state.zzbl;
        int i112 = i104 & oldS;
        int oldbi = state.zzbi;
        int i113 = i111 & oldbi;
        int i114 = i110 ^ (oldbl | i111) ^ oldbi & ~i111;
        int i115 = oldaL & ~i110;
        int i116 = oldaL & ~i115;
        int oldbD = state.zzbD;
        int i117 = ~oldbi;
        int oldcc = state.zzcc;
        int i118 = (i115 ^ oldbD) & i117 ^ oldcc;
        int i119 = i110 & ~oldaL;
        // state.zzbo and state.zzJ are read here while they still hold the values from the
        // previous call; both are rewritten much later in the method.
        int i120 = i115 ^ state.zzbo ^ oldbi & ~i119;
        int i121 = state.zzJ ^ i120;
        int oldbX = state.zzbX;
        int oldbE = state.zzbE;
        int i122 = oldaL | i119;
        int i123 = i110 ^ oldaL;
        int i124 = ~oldbl;
        int oldal = state.zzal;
        int i125 = i123 ^ state.zzbf;
        int i126 = i125 ^ i125 & i117;
        int i127 = i125 & oldbi;
        int i128 = i115 ^ ~i125 & oldbi;
        int i129 = oldbi & ~(i119 ^ (oldbl | i123));
        int i130 = i123 ^ oldbl ^ i113 ^ ~(i116 ^ ~(i119 ^ oldbX) & oldbi) & oldbE;
        int i131 = (i114 ^ ~(oldcc ^ (i123 ^ i123 & i124) & oldbi) & oldbE | oldal) ^ i130 ^ state.zzA;
        state.zzA = i131;
        int i132 = ~i131 & i102;
        int i133 = i131 & i97;
        int i134 = i98 ^ i131 & i89;
        int i135 = (i95 ^ i131 & i87) & i52;
        int i136 = i131 ^ i102;
        int i137 = i131 & oldbu;
        int i138 = i87 ^ i137;
        int i139 = i131 & i90;
        int i140 = (i89 ^ i139) & i53;
        int i141 = (i91 ^ i131 & ~i98) & i53;
        int i142 = i97 ^ i131 & i93;
        int i143 = i137 ^ i138 & i53;
        int i144 = i131 & ~i94;
        int i145 = i95 ^ i144;
        int i146 = i52 | oldbu ^ i139;
        int i147 = i131 & i102;
        int i148 = i102 & ~i147;
        int oldbb = state.zzbb;
        int i149 = oldbb & i147;
        int i150 = i131 | i102;
        int i151 = ~i102;
        int i152 = i150 & i151;
        int i153 = i131 & i151;
        state.zzbJ = i153;
        int i154 = oldbb & i153;
        int i155 = i97 ^ i144;
        int i156 = state.zza = i155 ^ (i52 | i131 & i91);
        int i157 = i155 ^ (i52 | i145);
        int i158 = i133 ^ (i52 | i97 ^ i131 & ~i97);
        int i159 = state.zzau = i145 ^ (i52 | i144);
        int i160 = i144 ^ i146;
        int i161 = i131 & ~i95;
        int i162 = i142 ^ i161 & i53;
        int i163 = i161 ^ i96;
        int i164 = state.zzH = i138 ^ (oldbu ^ i131 & i88) & i53;
        int i165 = i95 ^ i139;
        int i166 = i165 ^ i146;
        int i167 = state.zzQ = i134 ^ i165 & i53;
        int i168 = state.zzcv = i165 ^ i141;
        int i169 = state.zzbQ = i92 ^ i133 ^ i54;
        int i170 = i110 & i124;
        int oldK = state.zzK;
        int i171 = (i128 ^ oldbE & ~(i123 ^ i170 ^ i129)) & oldal ^ i130 ^ oldE;
        state.zzE = i171;
        int i172 = state.zzag = oldS ^ i171;
        int i173 = oldS & i171;
        int i174 = ~i171;
        int i175 = oldS & i174;
        state.zzbf = i175;
        int i176 = (i171 | i175) & i106;
        int i177 = i171 & i44;
        int i178 = i171 & ~i177;
        int i179 = i178 & i106;
        int i180 = i104 | i178;
        int i181 = oldS | i171;
        state.zzbh = i174;
        int i182 = i122 ^ (oldbl | i110);
        int i183 = i118 ^ (i170 ^ (oldbi | i182)) & oldbE ^ (i126 ^ i170 & oldbi & oldbE | oldal) ^ state.zzO;
        state.zzO = i183;
        int i184 = ~i183;
        state.zzi = i184;
        int i185 = i121 ^ ~oldal & (i182 ^ i127 ^ (i182 ^ (i110 & oldaL ^ oldK) & oldbi) & oldbE) ^ state.zzm;
        state.zzm = i185;
        int i186 = ~i185;
        int i187 = i101 & i186;
        state.zzJ = i187 & i51;
        int i188 = i185 & ~i101;
        state.zzar = i188;
        int i189 = i185 ^ i101;
        int i190 = state.zzC = i188 | i101;
        state.zzbD = i186;
        // i191 is another driver word; it feeds the new zzaQ, zzaq, zzN, zzbZ, zzc and zzac
        // values.
        int i191 = i26 ^ oldac & (i109 ^ i10 ^ i22) ^ state.zzaj;
        int oldaW = state.zzaW;
        int i192 = i191 & ~oldaW;
        int oldbG = state.zzbG;
        int i193 = i101 & i185;
        int i194 = state.zzaQ = oldbG ^ i192;
        int oldN = state.zzN;
        int i195 = i191 & ~oldN;
        int oldb = state.zzb;
        int oldp = state.zzp;
        int i196 = ~oldp;
        int oldaD = state.zzaD;
        int i197 = oldaD ^ (oldb ^ i195) & i196;
        int oldF = state.zzF;
        int i198 = state.zzcp & i191;
        int oldbZ = state.zzbZ;
        int i199 = oldbZ ^ i198 ^ state.zzbj;
        int i200 = i191 & ~oldbG;
        int i201 = oldb ^ i200;
        int oldx = state.zzx;
        int i202 = oldx & (i198 ^ (oldF | oldN ^ i195));
        int oldcE = state.zzcE;
        int i203 = state.zzaq = oldbG & i191 ^ oldN ^ (oldp | i191 & ~oldcE);
        int i204 = oldbZ ^ i192;
        int i205 = oldF | oldaW ^ i198;
        int i206 = ~state.zzbV & i191 ^ state.zzbA ^ state.zzcd;
        int i207 = oldaI ^ i206 & oldaI & i46;
        int i208 = state.zzg = i207 ^ i49;
        int i209 = ~i206;
        int i210 = i206 & ~oldaI;
        int i211 = state.zzby = i210 ^ i210 & i46 ^ i45;
        int i212 = i42 | i210;
        int i213 = oldaI ^ i206 & i46;
        int i214 = i207 ^ (oldS | i213);
        int i215 = oldaI ^ i213 & i44;
        int i216 = state.zzaB = i213 ^ ((i206 | oldaI) ^ i42) & oldS;
        state.zzbc = i209;
        int i217 = i206 ^ oldaI;
        int i218 = i217 ^ i43;
        int i219 = i212 ^ (oldS | i218);
        int i220 = i42 | i217;
        int i221 = oldS | i206 ^ i220;
        int i222 = oldaI ^ i221;
        int i223 = oldaI ^ i212 ^ i221;
        int i224 = oldaI ^ i220;
        int i225 = i224 ^ i224 & i44;
        int i226 = state.zzd = i217 ^ i42 ^ i47;
        int i227 = state.zzcD = i206 ^ i217 & i46 ^ i218 & i44;
        int i228 = i48 ^ i217 & oldS;
        int oldbS = state.zzbS;
        int i229 = i206 & i44 ^ (oldaI ^ oldaI & i209 & i46);
        // zzcq and zzc are read here before they are replaced; zzcq is replaced inside the zzae
        // update and zzc inside i284.
        int i230 = state.zzcq ^ ~oldbS & i191 ^ state.zzc;
        int i231 = i102 & i230;
        int i232 = i132 ^ (i230 | i152);
        int i233 = i230 & i46;
        int i234 = i233 ^ i102;
        int i235 = ~i230;
        int i236 = i150 & i235;
        int i237 = state.zzbA = i153 ^ i236;
        int i238 = i230 | i148;
        int oldk = state.zzk;
        int i239 = state.zzba = i136 ^ oldbb & i230 ^ oldk & ~(i147 ^ i230 ^ i149);
        int i240 = i230 | i150;
        int i241 = i150 ^ i240;
        state.zzbS = i241;
        int i242 = i230 | i42;
        int i243 = state.zzbm = i242 ^ (i233 ^ i102 & i233) & i107;
        int i244 = i102 & i242;
        int i245 = i107 | i242;
        int i246 = (i42 ^ i244 ^ (i107 | i242 ^ i102 & ~i242)) & i184;
        int i247 = i242 & i46;
        int i248 = i132 & i235;
        int i249 = i136 ^ i248;
        state.zzz = i249;
        state.zzbd = i235;
        int i250 = i232 ^ oldbb & (i148 ^ i240);
        int i251 = i150 ^ (i230 | i102);
        int i252 = i42 & i235;
        int i253 = i102 & i252;
        int i254 = i253 & i108;
        int i255 = i234 ^ (i107 | i252);
        int i256 = i230 ^ i42;
        int i257 = i42 ^ i102 & ~i256;
        int i258 = (i256 ^ i253 ^ i256 & i108) & i184;
        int i259 = i243 ^ (i183 | i257 ^ i252 & i107);
        int i260 = i136 & i235;
        state.zzaf = i260;
        int i261 = state.zzaz = i260 ^ oldbb & i249;
        int i262 = i102 ^ i238;
        int i263 = state.zzax = (state.zzao = i249 ^ (i262 | oldbb)) ^ oldk & ~(i153 & i235)
                ^ (i87 | i249 ^ oldbb & (i136 ^ i236) ^ oldk & ~i238);
        state.zzT ^= i263;
        int i264 = i262 ^ ~i249 & oldbb;
        int i265 = i102 ^ i236;
        int i266 = state.zzco = ~i251 & oldbb ^ i265;
        int i267 = ~oldbb;
        int i268 = i230 & i42;
        int i269 = i102 & i268;
        int i270 = i269 ^ (i183 | i103 ^ (i107 | i268));
        int i271 = ~i268;
        int i272 = i102 & i271;
        int i273 = state.zzt = i268 ^ i244 ^ (i230 ^ i272) & i108;
        int i274 = i256 ^ (i107 | i272) ^ (i183 | i269);
        int i275 = i255 ^ ((state.zzbq = i42 ^ i272) ^ i254) & i184;
        int i276 = state.zzct = i268 ^ i231 ^ (i230 ^ i231) & i108;
        int i277 = i235 & i102 ^ i102;
        state.zzbR = (state.zzy = i250 ^ ~(i241 ^ i277 & i267) & oldk)
                ^ (i87 | i251 ^ i265 & i267 ^ oldk & (i241 ^ i154)) ^ oldN;
        // Like zzad, zzZ, zzh, zzcf and zzaF, zzae becomes the complement of its old value XORed
        // with new material, so each call flips and mixes the field rather than replacing it. With
        // new material 0, an old 0x0000000F becomes 0xFFFFFFF0.
        state.zzae = ~((state.zzcq = ((i237 ^ oldbb & i277) & oldk ^ i266) & i90 ^ i239) ^ state.zzae);
        int i278 = state.zzbY = ~((state.zzbo = i131 ^ i248) ^ i154) & oldk ^ i264;
        int i279 = i256 ^ i231;
        state.zzbP = i279;
        int i280 = state.zzcn = (state.zzbx = i107 & ~(i247 ^ ~(i42 & i271) & i102) ^ i279) ^ i246;
        int i281 = (i279 ^ i245) & i184 ^ i276;
        int i282 = state.zzbT = i273 ^ (i183 | i257 ^ i279 & i108);
        state.zzbE = i278 ^ (i87 | i261 ^ oldk & (i260 ^ ~(i153 ^ i230) & oldbb)) ^ oldbE;
        int oldh = state.zzh;
        int i283 = i191 & ~oldh;
        int i284 = oldx & ~((state.zzc = i191 ^ i283 & i196) ^ i205);
        int i285 = (i191 & oldb ^ oldN) & oldp;
        int i286 = (state.zzN = i203 ^ (oldF | i194 ^ (oldp | i191 & ~oldbZ ^ oldh)))
                ^ oldx & ~(i201 ^ (oldF | i191 & ~oldaD ^ oldh)) ^ state.zzY;
        int i287 = state.zzaD = ~i286;
        int i288 = state.zzaU = (oldp | i283) ^ (state.zzbZ = oldbZ ^ i191);
        // zzbg's new value uses its own old value, negated. The right side is evaluated before the
        // assignment, so the old value is what gets read.
        int i289 = (state.zzbg = i191 & ~state.zzbg ^ state.zzaA) ^ state.zzw;
        state.zzw = i289;
        int i290 = state.zzcF = i68 ^ ~i75 & i289;
        state.zzad = ~((state.zzaM = (state.zzW = i79 ^ i289 & i62) ^ i171 & (i71 ^ ~i65 & i289))
                ^ state.zzad);
        int i291 = state.zzbv = i80 ^ i289 & i76;
        state.zzD = (state.zzaH = i290 ^ i171 & ~(i69 ^ i289 & i41)) ^ state.zzD;
        state.zzbi = (state.zzaw = (state.zzch = i78 ^ ~i74 & i289) ^ (i81 ^ ~i63 & i289) & i171)
                ^ oldbi;
        state.zzZ = ~((state.zzbI = i171 & ~(i77 ^ i289 & i72) ^ i291) ^ state.zzZ);
        int i292 = (state.zzaY = i191 & state.zzaY ^ state.zzB) ^ state.zze;
        state.zze = i292;
        int i293 = state.zzca = i159 ^ ~i158 & i292;
        state.zzh = ~(oldh
                ^ (state.zzr = (state.zzbO = i168 ^ ~i157 & i292) ^ (i167 ^ i292 & i163 | i286)));
        state.zzcf = ~((state.zzbL = i293 ^ (i94 ^ i292 & i162 | i286)) ^ oldcf);
        state.zzV = i287 & (i169 ^ ~i160 & i292) ^ (i156 ^ ~i140 & i292) ^ state.zzV;
        state.zzv = i164 ^ ~i135 & i292 ^ (i286 | i166 ^ i292 & i143) ^ state.zzv;
        int i294 = oldaW ^ i192;
        int i295 = ~oldF;
        int i296 = i199 ^ (oldF | i285 ^ i294) ^ oldx & ~(i197 ^ (state.zzcu ^ i294) & i295) ^ oldac;
        state.zzac = i296;
        int i297 = i296 | i181;
        int i298 = i296 | i171;
        int i299 = state.zzM = i172 ^ i298 ^ i179;
        int i300 = ~i296;
        int i301 = i177 & i300;
        state.zzbj = i301;
        int i302 = i85 | i301 ^ i176;
        int i303 = i296 | i177;
        int i304 = state.zzav = i171 ^ i303;
        int i305 = oldS ^ i297;
        state.zzs = i305;
        int i306 = state.zzck = i178 ^ i298;
        int i307 = state.zzaS = i171 & i300 ^ (i104 | i177 ^ i301);
        int i308 = i175 & i300;
        int i309 = i175 ^ i308;
        state.zzaW = i309;
        int i310 = i171 ^ oldS & i300;
        int i311 = state.zzY = (state.zzb = i310 ^ (i104 | i172 ^ i297)) ^ (i85 | i173 & i300 & i106);
        int i312 = state.zzcu = i301 ^ i104 & i310;
        int i313 = state.zzaV = i177 ^ (i296 | oldS) ^ (i104 | i305);
        state.zzcb = ~((i312 ^ (i85 | i305 ^ i105)) & i40
                ^ (i172 & i300 ^ (i171 ^ i298) & i106 ^ (i85 | i305 ^ i303 & i106)) ^ i191);
        state.zzS = i300;
        int i314 = i173 ^ i301;
        int i315 = state.zzbX = ((i104 | i314) ^ i309) & i86 ^ i299;
        int i316 = state.zzbk = (i314 & i106 ^ i306) & i86 ^ ((i104 | i309) ^ (oldS ^ i296));
        int i317 = i172 ^ i308;
        state.zzcz = i317;
        // This closing block rewrites fields first read at the top, such as zzj, zzcr, zzbr and
        // zzbt; that is why those reads had to come first.
        state.zzj = (state.zzcg = (i31 | i307 ^ (i85 | i317 ^ i112)) ^ i315) ^ i110;
        state.zzbr = (state.zzcr = i316 ^ ((state.zzcx = i317 & i106 ^ i304) ^ i302) & i40) ^ i55;
        state.zzbz = ~((state.zzbt = (i31 | ((state.zzay = i175 ^ i303) ^ i180) & i86 ^ i313)
                ^ i311) ^ i29);
        int i318 = (state.zzn = (state.zzcB = i288 ^ (oldp | i294) & i295) ^ i284) ^ state.zzG;
        state.zzG = i318;
        state.zzL = i282 ^ (i318 | i258) ^ state.zzL;
        state.zzaL = (state.zzaZ = i280 ^ (i281 | i318)) ^ oldaL;
        int i319 = i226 ^ ~i225 & i318;
        state.zzaI = i319;
        state.zzaF = ~((state.zzbW = (i216 ^ i318 & i214) & i86 ^ i319) ^ oldaF);
        state.zzbH = ~(i319 ^ i85 & ~(i208 ^ ~i223 & i318) ^ oldF);
        state.zzP = (state.zzcd = (state.zzah = i227 ^ i318 & i219) ^ (i85 | i318 & i229))
                ^ state.zzP;
        int i320 = ~i318;
        state.zzap = (state.zzak = i275 ^ i259 & i320) ^ state.zzap;
        state.zzaG = i228 ^ i318 & ~i215 ^ (state.zzq = i211 ^ ~i222 & i318) & i86 ^ state.zzaG;
        state.zzaX = ~(i274 ^ i270 & i320 ^ oldp);
        int i321 = oldcE ^ i198;
        int i322 = (i200 ^ i321 & i196) & i295 ^ (i204 ^ (oldp | i321)) ^ i202 ^ state.zzbK;
        state.zzbK = i322;
        int i323 = ~i322;
        int i324 = i50 & i322;
        state.zzF = i324;
        state.zzcp = i59 & ~(i99 & (i324 & i51));
        int i325 = oldbs | i322;
        state.zzp = i325 | i99;
        int i326 = i322 | i101;
        int i327 = i189 ^ i326;
        int i328 = (i101 ^ i193 & i323) & oldbs ^ i327 ^ i292 & ~(i189 ^ (oldbs | i101 ^ i185 & i323));
        state.zzaj = i328;
        int i329 = i50 & i323;
        int i330 = i329 & i51;
        state.zzaN = i324 ^ i330 ^ i99 & i323;
        state.zzat = i99 & i329;
        state.zzcC = (i59 & (i330 ^ i100) ^ ~i99 & i325) & i35;
        // zzaR, captured first into oldaR, is replaced only now, among the final writes.
        state.zzaR = i329 ^ oldbs ^ i99;
        int i331 = i322 | i189;
        int i332 = state.zzcE = i101 ^ i331;
        state.zzaC = i324 ^ i322 & i51;
        state.zzbV = i292 & (i189 ^ oldbs & ~(i101 ^ (i322 | i185)))
                ^ (state.zzK = (oldbs | i187 & i323) ^ i332);
        int i333 = i185 ^ i331;
        int i334 = i101 ^ i190 & i323 ^ i327 & i51 ^ i292 & ((i187 ^ i326) & i51 ^ i333);
        state.zzl = (state.zzci = i334 & oldbu ^ i328) ^ state.zzl;
        state.zzaT = (oldbu | i334) ^ i328 ^ oldaT;
        state.zzbG = i292 & ~(i333 ^ oldbs & ~(i188 ^ i101 & i323));
        state.zzcc = i325;
        // zzU, an input to the first derived word i, is replaced last, with the complement of the
        // new zzbK value i322.
        state.zzU = i323;
    }

    // Smallest value reported by the delegates, ignoring Long.MIN_VALUE; Long.MIN_VALUE if none reports one.
    @Override
    public final long zzc() {
        zzua[] delegates = (zzua[]) this.mViewOverlay;
        // Long.MAX_VALUE marks that nothing has been seen yet. For delegates reporting 7,
        // Long.MIN_VALUE and 3, the loop leaves 3; an empty array, or delegates that all report
        // Long.MIN_VALUE, leave MAX_VALUE.
        long min = Long.MAX_VALUE;
        for (zzua delegate : delegates) {
            long value = delegate.zzc();
            if (value != Long.MIN_VALUE) {
                min = Math.min(min, value);
            }
        }
        // A delegate that actually reports Long.MAX_VALUE cannot be told apart from no report, and
        // it also yields Long.MIN_VALUE.
        if (min == Long.MAX_VALUE) {
            return Long.MIN_VALUE;
        }
        return min;
    }

    // Smallest value reported by the delegates, ignoring Long.MIN_VALUE; Long.MIN_VALUE if none reports one.
    @Override
    public final long zzb() {
        // Same reduction as zzc, but over each delegate's zzb; for example, delegates reporting
        // Long.MIN_VALUE and 12 give 12. zzo uses zzc, not this method, to choose which delegates
        // to advance.
        zzua[] delegates = (zzua[]) this.mViewOverlay;
        long min = Long.MAX_VALUE;
        for (zzua delegate : delegates) {
            long value = delegate.zzb();
            if (value != Long.MIN_VALUE) {
                min = Math.min(min, value);
            }
        }
        if (min == Long.MAX_VALUE) {
            return Long.MIN_VALUE;
        }
        return min;
    }

    /**
     * Any Throwable, whatever its kind, leads to zzf.zzh(false); the throwable itself is never
     * inspected.
     */
    @Override
    public final void zza(Throwable th) {
        ((zzdbu) this.mViewOverlay).zzf.zzh(false);
    }

    /**
     * Counterpart of zza(Throwable) that passes true. The Void cast accepts only null in practice,
     * since Void has no ordinary instances.
     */
    @Override
    public final void zzb(Object obj) {
        Void ignored = (Void) obj;
        ((zzdbu) this.mViewOverlay).zzf.zzh(true);
    }

    /**
     * Sends the same position to every delegate in array order; with an empty array nothing
     * happens.
     */
    @Override
    public final void zzm(long position) {
        zzua[] delegates = (zzua[]) this.mViewOverlay;
        for (zzua delegate : delegates) {
            delegate.zzm(position);
        }
    }

    /**
     * Returns at the first delegate reporting true, so later delegates are not queried; an empty
     * array yields false.
     */
    @Override
    public final boolean zzp() {
        zzua[] delegates = (zzua[]) this.mViewOverlay;
        for (zzua delegate : delegates) {
            if (delegate.zzp()) {
                return true;
            }
        }
        return false;
    }

    // Repeats over the delegates that are due until none of them makes progress.
    @Override
    public final boolean zzo(long position) {
        // madeProgress covers a single pass, while result accumulates across all passes.
        boolean madeProgress;
        boolean result = false;
        zzua[] delegates;
        do {
            madeProgress = false;
            // The minimum is recomputed each pass because advancing delegates changes what they
            // report. When no delegate reports a value, the method returns at once with what
            // earlier passes achieved.
            long nextValue = zzc();
            if (nextValue != Long.MIN_VALUE) {
                delegates = (zzua[]) this.mViewOverlay;
                for (zzua delegate : delegates) {
                    long delegateValue = delegate.zzc();
                    // A delegate is advanced if it sits at the minimum, even when that minimum is
                    // beyond position, or if its value is at or before position. With position 10
                    // and delegates at 4, 12 and Long.MIN_VALUE, only the first is advanced; with
                    // delegates at 15 and 20, the minimum 15 still advances the first, while 20 is
                    // skipped.
                    if (delegateValue == nextValue || (delegateValue != Long.MIN_VALUE && delegateValue <= position)) {
                        madeProgress |= delegate.zzo(position);
                    }
                }
                // The loop ends on the first pass in which every advanced delegate returns false,
                // so ending depends on the delegates eventually doing so; result is true if any
                // pass made progress.
                result |= madeProgress;
            } else {
                return result;
            }
        } while (madeProgress);
        return result;
    }
}
