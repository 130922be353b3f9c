/*
 * A mutable set of 64-bit words with no methods. The transforms that receive an instance read and
 * overwrite its fields directly, so whatever one step leaves in a field is what the next step
 * reads. Each long holds 64 lanes side by side. The fields are package-private, so only code in
 * this package can reach them. A new instance starts with every word at zero, and nothing resets
 * the words between calls; a caller that wants fresh words needs a new instance.
 */
package unnamed;

/**
 * The words that BitslicedSbox and BitslicedPermutation read and write in place; bit i of every
 * word belongs to lane i.
 */
final class CipherState {
    long A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, R, T, U, V, W, X, Y, Z;
    long a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, w, x, z;
    long aA, aB, aC, aD, aE, aH, aI, aJ, aK, aL, aN, aO, aP, aQ, aR, aS, aT, aU, aV, aW, aX, aY, aZ;
    long aa, ab, ac, ad, ae, af, ag, ah, ai, aj, ak, al, am, an, ao, ap, aq, ar, as, at, au, av, aw, ax, ay, az;
    long bA, bB, bC, bD, bE, bF, bG, bH, bI, bJ, bK, bL, bM, bN, bO, bP, bQ, bR, bT, bU, bV, bW, bX, bY, bZ;
    long ba, bb, bc, bd, be, bg, bh, bi, bj, bk, bl, bm, bo, bp, bq, br, bs, bt, bu, bv, bw, bx, by, bz;
    long cb, cc, cd, ce, cf, cg, ch, ci;
    /**
     * The slice numbers have gaps (there is no slice12, slice30 or slice43, among others), so a
     * field for a given number cannot be assumed to exist.
     */
    long slice0, slice1, slice2, slice3, slice4, slice5, slice6, slice7, slice8, slice9;
    long slice10, slice11, slice13, slice14, slice15, slice16, slice17, slice18, slice19;
    long slice20, slice21, slice22, slice23, slice24, slice25, slice26, slice27, slice28, slice29;
    long slice31, slice32, slice33, slice34, slice35, slice36, slice37, slice38, slice39;
    long slice40, slice41, slice42, slice44, slice45, slice47, slice48, slice49;
    long slice50, slice52, slice53, slice54, slice56, slice57, slice58, slice59;
    long slice60, slice61, slice62, slice63, slice64, slice65, slice66, slice67, slice68, slice69;
    long slice70, slice71, slice72, slice73, slice74, slice75, slice76, slice77, slice78, slice79;
    long slice80, slice81, slice82, slice84, slice85, slice86, slice87, slice88, slice89;
    long slice91, slice92, slice93, slice94, slice95, slice96, slice97, slice98, slice99;
    long slice100, slice101, slice102, slice103, slice104, slice105, slice106, slice107, slice108;
    long slice110, slice111, slice112, slice113, slice114, slice115, slice116, slice117, slice118, slice119;
    long slice120, slice121, slice122, slice123, slice124, slice125, slice126, slice127, slice128, slice129;
    long slice130, slice131, slice132, slice133, slice134, slice135, slice136, slice137, slice138, slice139;
    long slice140, slice141, slice142, slice143, slice144, slice145, slice146, slice147, slice149;
    long slice150, slice151, slice152, slice153, slice154, slice155, slice157, slice158, slice159;
    long slice160, slice161, slice162, slice163, slice164;
}
